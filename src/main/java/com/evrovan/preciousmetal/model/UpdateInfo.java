/*
 * Update record with four strings: ver, ifForce, hn and url.
 */
package com.evrovan.preciousmetal.model;

public class UpdateInfo {
    public String ver;
    public String ifForce;
    public String hn;
    public String url;
}
