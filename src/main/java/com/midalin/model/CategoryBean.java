/*
 * Holds one category's title, subtitle, url and item list, and keeps itemMap as an index of the
 * items by name.
 */
package com.midalin.model;

import java.util.HashMap;
import java.util.List;

public class CategoryBean extends BaseBean
{
	private String title;
	private String subtitle;
	private String url;
	private List items;
	private HashMap itemMap = new HashMap();

	public String getTitle()
	{
		return this.title;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setItems(List items)
	{
		this.items = items;
		// Each call rebuilds the index from scratch; every element must be a FileInfo or the cast
		// throws, and items sharing a name leave only the last one in the map.
		this.itemMap = new HashMap();
		for (int i = 0; i < items.size(); i++) 
		{
			FileInfo fi = (FileInfo)items.get(i);
			this.itemMap.put(fi.getName(), fi);
		}
	}

	public String getSubtitle()
	{
		return this.subtitle;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public List getItems()
	{
		return this.items;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}
}
