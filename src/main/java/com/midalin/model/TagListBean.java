/*
 * Adds a tag list; getTags returns that same list, not a copy.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class TagListBean extends BaseBean
{
	private List tags = new ArrayList();

	public List getTags()
	{
		return this.tags;
	}
}
