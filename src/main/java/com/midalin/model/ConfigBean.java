/*
 * Adds a private concurrent config map and a config list to BaseBean's error fields.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigBean extends BaseBean
{
	private Map configMap = new ConcurrentHashMap();
	private List configList = new ArrayList();
}
