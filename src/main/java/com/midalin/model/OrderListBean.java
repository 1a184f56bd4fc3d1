/*
 * Adds a private order list to BaseBean's error code and message.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class OrderListBean extends BaseBean
{
	private List orders = new ArrayList();
}
