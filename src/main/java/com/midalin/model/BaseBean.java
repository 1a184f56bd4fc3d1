/*
 * Base of the result beans, holding an error code that starts at -1 and an error message, both
 * settable.
 */
package com.midalin.model;

public class BaseBean
{
	private long errorCode = -1;
	private String errorMessage = "未知异常";

	public void setErrorCode(long value)
	{
		this.errorCode = value;
	}

	public void setErrorMessage(String value)
	{
		this.errorMessage = value;
	}
}
