package com.evrovan.preciousmetal.network;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of the HTTPS requests: the system's, with its trusted certificates.
 */
final class SslSocketFactories {
    static SSLSocketFactory create() {
        try {
            return SSLContext.getDefault().getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
