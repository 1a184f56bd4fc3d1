/*
 * Serializable staff record in which every field, StaffStatus and isLive included, is a String
 * rather than a number or boolean.
 */
package com.evrovan.preciousmetal.model;

import java.io.Serializable;

public class StaffItem implements Serializable{
    public String CustomerId;
    public String ID;
    public String Name;
    public String StaffStatus;
    public String Prestige;
    public String Style;
    public String isLive;
    public String ImageUrlApp;
}
