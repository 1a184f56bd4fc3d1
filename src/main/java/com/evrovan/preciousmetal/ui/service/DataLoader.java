/*
 * Contract for loading an item list and for deleting one item by its list position.
 */
package com.evrovan.preciousmetal.ui.service;

public interface DataLoader {
    void deleteItem(String id, int position, String alertId);

    void loadItems(String id, boolean showLoading, int mode);
}
