/*
 * Adds a private page list to BaseBean's error code and message.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class PageListBean extends BaseBean
{
	private List pages = new ArrayList();
}
