/*
 * Article record with ID, title, contents, creation time, images and a full-text display flag.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class ArticleItem {
    public String ID;
    public String Title;
    public String Contents;
    public String CreatedTime;
    public List<ImageItem> Imgs;
    public boolean isFullText;
}
