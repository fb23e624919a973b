/*
 * init with three nulls uses the platform's default key managers, trust managers and random
 * source. A GeneralSecurityException is rethrown unchecked, so callers need no throws clause.
 */
package com.evdanix.push.alliance.network.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 创建 TLS 的 SSLSocketFactory（系统默认的证书校验）
 */
public class SSLFactory {

    public static SSLSocketFactory createSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
