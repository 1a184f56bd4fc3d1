/*
 * Holds the title, text, link URL and image resource ID that ShareHelper turns into content for
 * each platform. Its fields are public and can be changed, and the class is Serializable, so it
 * can be put in a Bundle or an Intent extra.
 */
package com.evrovan.preciousmetal.wxapi;

import java.io.Serializable;

public class ShareModel implements Serializable {
	public String title;
	public String content;
	public String targetUrl;
	/**
	 * Passed with the activity to UMImage as the shared image.
	 */
	public int imgId;
	
	public ShareModel(String title, String content, String targetUrl, int imgId) {
		this.title = title;
		this.content = content;
		this.targetUrl = targetUrl;
		this.imgId = imgId;
	}
	
	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public int getImgId() {
		return imgId;
	}

	@Override
	public String toString() {
		return "ShareModel [title=" + title + ", content=" + content
				+ ", targetUrl=" + targetUrl + ", imgId=" + imgId + "]";
	}

}
