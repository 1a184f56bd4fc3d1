/*
 * List-row form of a question: asker picture and nickname, question, answer, times, answerer name
 * and images.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class QuestionItem {
    public String ID;
    public String Answer;
    public String AskerPic;
    public String NickName;
    public String Question;
    public String CreatedTime;
    public String AnswerTime;
    public String AnswerName;
    public List<ImageItem> Imgs;
}
