package com.evrovan.preciousmetal.model;

/**
 * 协议数据包装
 *
 * @param <T> 实际数据类型
 */
public class DataWrapper<T> {
    /**
     * Null until set; the page and its counters live inside it.
     */
    public PagedData<T> Alldata;
}
