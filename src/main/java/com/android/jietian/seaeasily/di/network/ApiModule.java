package com.android.jietian.seaeasily.di.network;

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
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import d.w;

import f.l;

public class ApiModule {
    l.a_2 newRetrofitBuilder() {
        return new l.a_2();
    }

    w.a_2 newOkHttpBuilder() {
        return new w.a_2();
    }

    d.b.a_2 newLoggingInterceptor() {
        return new d.b.a_2(new d.b.a_2.b_2() {
            @Override
            public void a(String s) {
                FileLogger.info("RetrofitLog","retrofitBack = " + s);
            }
        });
    }

    /**
     * 配置https
     */
    w createOkHttpClient(w.a_2 builder, d.b.a_2 loggingInterceptor) {
        loggingInterceptor.a(d.b.a_2.a_3.BASIC);
        builder.a(loggingInterceptor);
        builder.a(10, TimeUnit.SECONDS);
        builder.b(20, TimeUnit.SECONDS);
        builder.c(20, TimeUnit.SECONDS);
        builder.a(true);
        applySslSocketFactory(builder);

        /**
         * 证书配置验证
         */
        builder.a(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                FileLogger.info("sHttps", "网络请求HOST：" + hostname);
                return hostname.equalsIgnoreCase("api.marine.example");
            }
        });
        return builder.a();
    }

    /**
     * Retrofit
     */
    protected l createRetrofit(l.a_2 builder, w client, String baseUrl) {
        return builder
                .a(baseUrl)
                .a(client)
                .a(f.a.a.e_2.a())
                .a(f.b.a.a_2.a())
                .a();
    }

    /**
     * 配置https证书
     */
    private void applySslSocketFactory(w.a_2 builder) {
        try {
            InputStream certificateInput = AppContext.getContext()
                    .getAssets()
                    .open("ssl/key.bks");
            List<InputStream> certificates = new ArrayList<>();
            certificates.add(certificateInput);
            CertificateFactory certificateFactory = CertificateFactory
                    .getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            keyStore.load(null);
            int index = 0;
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
            sslContext.init(null,
                    trustManagerFactory.getTrustManagers(),
                    new SecureRandom());
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            if (sslSocketFactory != null){
                builder.a(sslSocketFactory);
            }
        } catch (Exception e) {
            FileLogger.info("RetrofitLog", "retrofitBack1 = " + e);
            e.printStackTrace();
        }
    }
}
