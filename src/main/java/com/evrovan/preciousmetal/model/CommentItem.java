/*
 * Comment record holding author, content, images and the reply it answers, with audit time and a
 * privacy string; isTemp starts false and separates temporary entries from regular ones.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class CommentItem {
    public String ID;
    public String UserID;
    public String UserName;
    public String UserPic;
    public String Content;
    public String CreatedTime;
    public String ReplyTo;
    public String ReplyUserID;
    public String ReplyUserName;
    public String ReplyContent;
    public String ReplyCreatedTime;
    public List<ImageItem> Imgs;
    public boolean isFullText;
    public boolean isTemp = false;  //标记是否为临时的
    public String ReplyAuditTime;
    public String IsPrivacy;
}
