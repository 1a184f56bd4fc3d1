/*
 * Holds an app version string and a data version string, each starting at 1.0.
 */
package com.midalin.model;

public class VersionInfo
{
	private String appVersion = "1.0";
	private String dataVersion = "1.0";
}
