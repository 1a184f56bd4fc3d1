/*
 * Profile record: sex, contact fields, names, user level, picture, and real and imitate trading
 * accounts, including a separate Oil_QL pair.
 */
package com.evrovan.preciousmetal.model;

public class UserProfile {

    public String Sex;
    public String Mobile;
    public String Email;
    public String NickName;
    public String RealName;

    public String UserLevel;
/*交易账户*/
    public String RealAccount;
    public String ImitateAccountF;

    public String Oil_QL_RealAccount;
    public String Oil_QL_ImitateAccount;

    public String UserPicFull;
}
