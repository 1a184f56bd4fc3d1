/*
 * Adds a private banner list to BaseBean's error code and message.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class BannerListBean extends BaseBean
{
	private List banners = new ArrayList();
}
