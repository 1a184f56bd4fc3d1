/*
 * Adds a private result list and a concurrent map named index to BaseBean's error fields.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchResultBean extends BaseBean
{
	private List results = new ArrayList();
	private Map index = new ConcurrentHashMap();
}
