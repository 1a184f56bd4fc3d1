/*
 * Serializable holder of account fields: status, u, password, info and guid strings.
 */
package com.evrovan.preciousmetal.model;

import java.io.Serializable;

public class AccountInfo implements Serializable {

    public String status;
    public String u;
    public String password;
    public String info;
    public String guid;
}
