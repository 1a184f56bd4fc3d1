/*
 * Generic page holding a Table list of T plus int counters Mydata, Live, Speak, Topic, Marrow and
 * Call.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

/**
 * 分页数据
 *
 * @param <T> 实际数据类型
 */
public class PagedData<T> {
    public int Mydata;
    public List<T> Table;
    public int Live;
    public int Speak;
    public int Topic;
    public int Marrow;
    public int Call;
}
