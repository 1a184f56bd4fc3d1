/*
 * Full view of one question: asker, question, answer with time and answerer details, content,
 * type, teacher, images, plus an AskerList of AskerItem entries.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class QuestionDetail {
    public String ID;
    public String Answer;
    public String NickName;
    public String Question;
    public String CreatedTime;
    public String AnswerTime;
    public String AnswerName;
    public String StaffPic;
    public String Content;
    public String Type;
    public String Teacher;
    public String AnswerPic;
    public List<ImageItem> Imgs;
    public List<AskerItem> AskerList;
}
