/*
 * User record of login name, ID, nickname, GUID, Upwd and role ID strings.
 */
package com.evrovan.preciousmetal.model;

public class UserInfo {
    public String loginName;
    public String ID;
    public String NickName;
    public String GUID;
    public String Upwd;
    public String RoleId;
}
