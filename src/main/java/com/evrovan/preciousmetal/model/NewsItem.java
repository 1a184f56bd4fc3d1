/*
 * News entry with ID, title, contents, images and a full-text display flag.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class NewsItem {

    public String ID;
    public String Title;
    public String Contents;
    public List<ImageItem> Imgs;
    public boolean isFullText;

}
