/*
 * Question-and-answer record: asker nickname and question, answer with time, answerer name and
 * pictures, title, content, type, teacher, images and a full-text flag.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class MarrowItem {
    public String ID;
    public String Answer;
    public String AnswerPic;
    public String NickName;
    public String Question;
    public String CreatedTime;
    public String AnswerTime;
    public String AnswerName;
    public String StaffPic;
    public String MarrowTitle;
    public String Content;
    public String Type;
    public String Teacher;
    public List<ImageItem> Imgs;
    public boolean isFullText;
}
