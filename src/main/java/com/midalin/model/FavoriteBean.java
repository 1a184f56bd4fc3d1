/*
 * Adds a private favorites list and a concurrent favorites map to BaseBean's error fields.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FavoriteBean extends BaseBean
{
	private List favorites = new ArrayList();
	private Map favoriteMap = new ConcurrentHashMap();
}
