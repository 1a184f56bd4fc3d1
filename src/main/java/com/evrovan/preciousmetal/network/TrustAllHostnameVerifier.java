/*
 * Hostname verifier that does no checking of its own: each verify call returns the answer of the
 * platform's default HttpsURLConnection verifier for the same host and session.
 */
package com.evrovan.preciousmetal.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class TrustAllHostnameVerifier implements HostnameVerifier {

    // 使用系统默认的主机名校验
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
