/*
 * Runs on the handler's thread and passes one stored result to the sender's callback.
 */
package com.midalin.a.format;

class NotifyRunnable
implements Runnable
{
	final HttpSender owner;
	final boolean success;
	final byte[] data;
	final int code;

	NotifyRunnable(HttpSender sender, boolean flag, byte[] content, int request)
	{
		this.owner = sender;
		this.success = flag;
		this.data = content;
		this.code = request;
	}

	@Override
	public void run()
	{
		try
		{
			this.owner.callback.onFinish(this.success, this.data, this.code);
		}
		catch (Exception e) {
			e.printStackTrace();
			this.owner.callback.onFinish(false, null, this.code);
		}
	}
}
