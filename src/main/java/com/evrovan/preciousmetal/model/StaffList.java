/*
 * Wraps a list of StaffItem records in a single public Table field.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class StaffList {
    public List<StaffItem> Table;
}
