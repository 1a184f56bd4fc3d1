/*
 * Serializable wrapper around one image string, Img, used in item image lists.
 */
package com.evrovan.preciousmetal.model;

import java.io.Serializable;

public class ImageItem implements Serializable{
    public String Img;
}
