/*
 * Adds a private comment list to BaseBean's error code and message.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class CommentListBean extends BaseBean
{
	private List comments = new ArrayList();
}
