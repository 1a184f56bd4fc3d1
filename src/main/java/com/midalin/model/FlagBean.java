/*
 * Adds three private boolean flags, loaded, synced and cancelled, each starting false.
 */
package com.midalin.model;

public class FlagBean extends BaseBean
{
	private boolean loaded = false;
	private boolean synced = false;
	private boolean cancelled = false;
}
