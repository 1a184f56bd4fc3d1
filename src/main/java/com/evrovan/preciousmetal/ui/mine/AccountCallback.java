/*
 * Declares a callback contract with five address-related notifications, each receiving its data
 * only as plain strings such as province, city, postcode or user name.
 */
package com.evrovan.preciousmetal.ui.mine;

public interface AccountCallback {
    void onAddressUpdated(String province, String city, String area, String postcode, String street);
    void onAddressSaved(String userName, String address);
    void onAddressDeleted(String province, String city);
    void onAddressListed(String userName, String phoneNumber, String email, String address, String nickName);
    void onDefaultAddressSet(String area, String postcode);
}
