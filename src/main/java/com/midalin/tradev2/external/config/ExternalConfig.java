package com.midalin.tradev2.external.config;

/**
 * Address of the external server that requests 900 and 901 go to.
 */
public class ExternalConfig {

	public static String serverUrl;
}
