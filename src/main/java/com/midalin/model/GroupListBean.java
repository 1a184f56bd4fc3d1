/*
 * Holds a list of groups and a map of them by name; setGroups replaces both, and a later group
 * overwrites an earlier one with the same name.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListBean extends BaseBean
{
	private List groups = new ArrayList();
	private HashMap groupMap = new HashMap();

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap getGroupMap()
	{
		return this.groupMap;
	}

	public void setGroups(List groups)
	{
		this.groups = groups;
		this.groupMap = new HashMap();
		for (int i = 0; i < groups.size(); i++) 
		{
			GroupBean g = (GroupBean)groups.get(i);
			this.groupMap.put(g.getName(), g);
		}
	}
}
