/*
 * Adds a private concurrent product map to BaseBean's error code and message.
 */
package com.midalin.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProductMapBean extends BaseBean
{
	private Map productMap = new ConcurrentHashMap();
}
