/*
 * Generic wrapper exposing a single list of T under the field Table.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class ListResult<T> {
    public List<T> Table;
}
