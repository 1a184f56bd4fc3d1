/*
 * Holds a group's name, its type and a list of CategoryBean items, with itemMap indexing those
 * items by title.
 */
package com.midalin.model;

import java.util.HashMap;
import java.util.List;

public class GroupBean extends BaseBean
{
	private String name;
	private String type;
	private List items;
	private HashMap itemMap = new HashMap();

	public String getName()
	{
		return this.name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setItems(List items)
	{
		this.items = items;
		this.itemMap = new HashMap();
		for (int i = 0; i < items.size(); i++) 
		{
			// Each call rebuilds the index from scratch; every element must be a CategoryBean, and
			// a repeated title keeps the last one.
			CategoryBean cb = (CategoryBean)items.get(i);
			this.itemMap.put(cb.getTitle(), cb);
		}
	}

	public List getItems()
	{
		return this.items;
	}

	public void setType(String type)
	{
		this.type = type;
	}
}
