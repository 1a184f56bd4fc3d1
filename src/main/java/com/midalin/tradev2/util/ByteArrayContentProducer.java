/*
 * Supplies a fixed byte array as HTTP entity content through Apache HttpClient's ContentProducer
 * interface.
 */
package com.midalin.tradev2.util;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.ContentProducer;

final class ByteArrayContentProducer implements ContentProducer {

    final byte[] data;
    
    ByteArrayContentProducer(byte[] data) {
        super();
        this.data = data;
    }

    /**
     * Writes the whole array, then flushes and closes the given stream, so each call ends that
     * stream.
     */
    public void writeTo(OutputStream _outputStream) throws IOException {
        _outputStream.write(data);
        _outputStream.flush();
        _outputStream.close();
    }
}
