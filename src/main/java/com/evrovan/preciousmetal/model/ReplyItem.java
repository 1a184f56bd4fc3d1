/*
 * Reply record with images and full-text flag; inherits state, defaulting to 3, from BaseItem.
 */
package com.evrovan.preciousmetal.model;

import java.util.List;

public class ReplyItem extends BaseItem {
    public String ID;
    public String Content;
    public String CreatedTime;
    public List<ImageItem> Imgs;
    public boolean isFullText;
}
