/*
 * Adds a record list, four boolean flags and three time fields starting at -1 to BaseBean;
 * defaultInterval is static and shared by every instance.
 */
package com.midalin.model;

import java.util.ArrayList;
import java.util.List;

public class SettingsBean extends BaseBean
{
	public static int defaultInterval = -1;
	private List records = new ArrayList();
	private long startTime = -1;
	private boolean enabled = false;
	private long endTime = -1;
	private boolean debug = false;
	private long lastUpdate = -1;
	private boolean autoStart = true;
	private boolean forced = false;
}
