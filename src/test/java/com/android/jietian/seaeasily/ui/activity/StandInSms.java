package com.android.jietian.seaeasily.ui.activity;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.server.StandInServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The SMS a phone receives: asks the stand-in server for a fresh code for the phone, the way the
 * screens do (signature first, then the code), and returns it.
 */
final class StandInSms {
    private StandInSms() {
    }

    static String codeFor(String phone) throws Exception {
        // The signature request must come first. The code request that follows names
        // signCode=test.
        post("app/beforeGetVercode?appNum=2&phone=" + phone);
        // The code is the result field of the JSON reply.
        return JSON.parseObject(post("app/getVercode2_0?appNum=2&signCode=test&phone=" + phone)).getString("result");
    }

    private static String post(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
