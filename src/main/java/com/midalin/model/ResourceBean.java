/*
 * Adds a private concurrent resource map and a resource list to BaseBean's error fields.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResourceBean extends BaseBean
{
	private Map resourceMap = new ConcurrentHashMap();
	private List resourceList = new ArrayList();
}
