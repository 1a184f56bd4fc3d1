/*
 * Adds a private history list to BaseBean's error code and message.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class HistoryListBean extends BaseBean
{
	private List histories = new ArrayList();
}
