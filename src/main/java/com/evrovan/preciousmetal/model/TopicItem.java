/*
 * Topic record combining a question, the teacher's answer, content, images, a reply target and
 * audit fields. Identity rests on ID alone: equals and hashCode ignore every other field, so
 * hash-based collections and list lookups treat two TopicItem objects with the same ID as one
 * entry.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class TopicItem  {

    // 问题ID
    public String ID;

    // 后台标识ID
    public String OldID;

    // 昵称
    public String NickName;

    // 形象照
    public String AskerPic;

    // 问的问题
    public String Question;

    // 老师回复
    public String Answer;

    // 老师昵称
    public String AnswerName;

    // 老师图像
    public String AnswerPic;

    public String CreatedTime;

    // 内容
    public String Content;

    // 图片
    public List<ImageItem> Imgs;

    // 用户名
    public String UserName;
    public String UserPic;

    // 评论的用户ID
    public String ReplyTo;
    // 评论的用户名
    public String ReplyUserName;
    public String ReplyContent;

    // 是否显示全文
    public boolean isFullText;

    public String Type;
    public String ReplyAuditTime;

    public String AnswerID;
    public String CloseReason;
    public String AuditTime1;
    public String AuditStatus;

    /**
     * Only ID is compared: two items with ID 42 but different Content are equal, and two items
     * that both have a null ID are equal as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TopicItem topicItem = (TopicItem)o;

        if (ID != null ? !ID.equals(topicItem.ID) : topicItem.ID != null)
            return false;

        return true;
    }

    /**
     * Matches equals by hashing ID only, with 0 for a null ID, so equal items always share a hash
     * code.
     */
    @Override
    public int hashCode() {
        return ID != null ? ID.hashCode() : 0;
    }
}
