/*
 * Adds three concurrent maps for cache, index and tags, plus two lists for history and pending
 * entries, to BaseBean's error fields.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageBean extends BaseBean
{
	private Map cacheMap = new ConcurrentHashMap();
	private Map indexMap = new ConcurrentHashMap();
	private Map tagMap = new ConcurrentHashMap();
	private List historyList = new ArrayList();
	private List pendingList = new ArrayList();
}
