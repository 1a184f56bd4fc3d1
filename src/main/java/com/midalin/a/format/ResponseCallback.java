/*
 * Receives one request's outcome, keyed by the caller's request code.
 */
package com.midalin.a.format;

public abstract interface ResponseCallback
{
	public abstract void onFinish(boolean success, byte[] data, int code);
}
