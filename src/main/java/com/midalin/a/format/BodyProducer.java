/*
 * Streams a fixed byte array as the request body for HttpSender.postWithHttpClient, writing it
 * whole, then flushing and closing the stream.
 */
package com.midalin.a.format;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

class BodyProducer
implements ContentProducer
{
	final HttpSender owner;
	final byte[] body;

	BodyProducer(HttpSender httpsender, byte[] bytes)
	{
		this.owner = httpsender;
		this.body = bytes;
	}

	@Override
	public void writeTo(OutputStream stream) throws IOException
	{
		stream.write(this.body);
		stream.flush();
		stream.close();
	}
}
