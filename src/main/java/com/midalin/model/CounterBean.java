/*
 * Adds a private concurrent counter map and a volatile total count starting at zero to BaseBean.
 */
package com.midalin.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CounterBean extends BaseBean
{
	private Map counterMap = new ConcurrentHashMap();
	private volatile long totalCount = 0;
}
