/*
 * Record of one asker entry: nickname, question and creation time, all three set by the
 * constructor.
 */
package com.evrovan.preciousmetal.model;

public class AskerItem {

    public AskerItem(String nickName, String question, String createdTime) {
        this.NickName = nickName;
        this.Question = question;
        this.CreatedTime = createdTime;
    }
    public String NickName;
    public String Question;
    public String CreatedTime;
}
