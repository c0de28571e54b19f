/*
 * Builds and configures an HttpURLConnection before any data is sent. The Builder opens the
 * connection in its constructor. Its chained setters each change that same connection and return
 * the Builder, and build() wraps the connection in an XLUrlConnectionFactory, from which
 * getUrlConnection hands it out. Setters must run before the connection connects, because
 * HttpURLConnection rejects request configuration after that. A separate static helper builds a
 * TLS context that trusts one certificate read from the app's assets.
 */
package com.mitanix.util.netUtils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class XLUrlConnectionFactory {

    private HttpURLConnection urlConnection;

    /**
     * Keeps the Builder's connection object itself, so the connection handed out here carries
     * every setting made through the Builder.
     */
    public XLUrlConnectionFactory(Builder builder) {
        this.urlConnection = builder.urlConn;
    }

    public HttpURLConnection getUrlConnection() {
        return urlConnection;
    }


    public static class Builder {
        HttpURLConnection urlConn;
        String url = "";
        boolean isHttps = false;

        /**
         * openConnection only creates the connection object without contacting the server. With
         * isHttps true, the cast throws ClassCastException if the URL's scheme does not produce an
         * HttpsURLConnection. A malformed url throws MalformedURLException, which is an
         * IOException.
         */
        public Builder(String url, boolean isHttps) throws IOException {
            this.url = url;
            this.isHttps = isHttps;
            URL apiUrl = new URL(url);
            if (isHttps) {
                urlConn = (HttpsURLConnection) apiUrl.openConnection();
            } else {
                urlConn = (HttpURLConnection) apiUrl.openConnection();
            }
        }

        /**
         * Applies the common settings: 10-second connect and read timeouts, output and input
         * enabled, caches off and redirects followed. An invalid method name is only printed, and
         * the connection keeps its previous method, which is GET by default.
         */
        public Builder buildDefaultConnection(String requestMethod) {
            urlConn.setConnectTimeout(10 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            try {
                urlConn.setRequestMethod(requestMethod);
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            urlConn.setInstanceFollowRedirects(true);
            return this;
        }

        public Builder setConnectTimeout(int timeoutMillis) {
            this.urlConn.setConnectTimeout(timeoutMillis);
            return this;
        }

        public Builder setReadTimeout(int timeoutMillis) {
            this.urlConn.setReadTimeout(timeoutMillis);
            return this;
        }

        public Builder setDoOutput(boolean newValue) {
            this.urlConn.setDoOutput(newValue);
            return this;
        }

        public Builder setDoInput(boolean newValue) {
            this.urlConn.setDoInput(newValue);
            return this;
        }

        public Builder setUseCaches(boolean newValue) {
            this.urlConn.setUseCaches(newValue);
            return this;
        }

        public Builder setRequestMethod(String method) {
            try {
                this.urlConn.setRequestMethod(method);
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
            return this;
        }

        public Builder setInstanceFollowRedirects(boolean followRedirects) {
            this.urlConn.setInstanceFollowRedirects(followRedirects);
            return this;
        }

        public Builder setRequestProperty(String field, String newValue) {
            this.urlConn.setRequestProperty(field, newValue);
            return this;
        }

        public XLUrlConnectionFactory build() {
            return new XLUrlConnectionFactory(this);
        }

        /**
         * Loads the X.509 certificate asset xlcw.crt into an empty default-type KeyStore under the
         * alias "ca". It then builds a TLS context whose trust managers accept server chains
         * anchored at that certificate. Any failure, such as a missing asset, is printed and null
         * is returned, so callers must check for null.
         */
        static SSLContext getSSLContext(Context context) {

            SSLContext sslContext = null;
            try {
                // 导入证书
                InputStream caInput = context.getAssets().open("xlcw.crt");
                Certificate ca;
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ca = cf.generateCertificate(caInput);
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store, which is required before an
                // entry can be set.
                keyStore.load(null, null); // 将证书放入keyStore中
                keyStore.setCertificateEntry("ca", ca);
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);
                sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sslContext;
        }


    }

}
