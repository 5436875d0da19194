/*
 * Supplies the network building blocks that the ServiceModule classes inherit. It provides fresh
 * Retrofit and OkHttp builders and an HttpLoggingInterceptor that writes through FileLogger. It
 * also builds an OkHttpClient with timeouts, retry, a certificate loaded from app assets and a
 * host check. Finally it builds a Retrofit bound to a caller-chosen base URL with RxJava call
 * adapters and fastjson conversion. Subclasses pass their own base URL to createRetrofit, and
 * generated factories supply the builder and client.
 */
package com.android.jietian.seaeasily.di.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.FileLogger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApiModule {
    /**
     * Returns a new builder on every call, so callers share one only if they cache the result.
     */
    Retrofit.Builder newRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    OkHttpClient.Builder newOkHttpBuilder() {
        return new OkHttpClient.Builder();
    }

    HttpLoggingInterceptor newLoggingInterceptor() {
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                // Each line the interceptor emits is forwarded under the tag "RetrofitLog".
                FileLogger.info("RetrofitLog","retrofitBack = " + s);
            }
        });
    }

    /**
     * 配置https
     */
    OkHttpClient createOkHttpClient(OkHttpClient.Builder builder, HttpLoggingInterceptor loggingInterceptor) {
        // BASIC logs request and response lines only, without headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(loggingInterceptor);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Runs after the timeouts are set; if certificate setup fails, the builder keeps its
        // default socket factory and the client is still built.
        applySslSocketFactory(builder);

        /**
         * 证书配置验证
         */
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                FileLogger.info("sHttps", "网络请求HOST：" + hostname);
                return hostname.equalsIgnoreCase("api.marine.example")
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        });
        // The passed-in builder has been changed in place, so reusing it for another client
        // carries these settings over.
        return builder.build();
    }

    /**
     * Retrofit
     */
    protected Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient client, String baseUrl) {
        // Retrofit's baseUrl throws on a null or unparsable string, so the ServerConfig value
        // passed in must be set before this runs.
        return builder
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .build();
    }

    /**
     * 配置https证书
     */
    private void applySslSocketFactory(OkHttpClient.Builder builder) {
        try {
            // The asset is opened from the application context, which AppContext must already hold
            // when the client is built.
            InputStream certificateInput = AppContext.getContext()
                    .getAssets()
                    .open("ssl/key.bks");
            List<InputStream> certificates = new ArrayList<>();
            certificates.add(certificateInput);
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with null creates an empty store so certificate entries can be added.
            keyStore.load(null);
            int index = 0;
            // Each stream is stored under its list position as alias, so the single asset becomes
            // entry "0", and the stream is closed after parsing.
            for (InputStream certificate : certificates) {
                keyStore.setCertificateEntry(Integer.toString(index++),
                        certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        FileLogger.debug("sHttps", "读取HTTPS文件失败:"+ (e == null ? "NULL" : e.getMessage()));
                    }
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is offered; only the trust managers
            // built from the key store are installed.
            sslContext.init(null,
                    trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            if (sslSocketFactory != null){
                builder.sslSocketFactory(sslSocketFactory);
            }
        } catch (Exception e) {
            FileLogger.info("RetrofitLog", "retrofitBack1 = " + e);
            e.printStackTrace();
        }
    }
}
