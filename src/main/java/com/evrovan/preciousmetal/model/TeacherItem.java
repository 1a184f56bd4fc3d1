/*
 * Teacher post record with content, creation time, picture, note and two boolean display flags,
 * isFullText and _isLook.
 */
package com.evrovan.preciousmetal.model;

public class TeacherItem {
    public String ID;
    public String Teacher;
    public String TeacherPic;
    public String _SugguestNote;
    public String CreatedTime;
    public String Content;
    public boolean isFullText;

    public boolean _isLook;
}
