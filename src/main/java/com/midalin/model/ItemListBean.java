/*
 * Adds a private item list to BaseBean's error code and message.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class ItemListBean extends BaseBean
{
	private List items = new ArrayList();
}
