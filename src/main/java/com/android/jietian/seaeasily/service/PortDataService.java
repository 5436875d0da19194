/*
 * Loads the bundled port list into the database once per process. The first handled intent reads
 * asset port/port.txt line by line, skips empty lines, and passes the rest in file order to
 * PortDao.replacePorts. It then sets the is_load_port preference to true.
 */
package com.android.jietian.seaeasily.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.android.jietian.seaeasily.database.PortDao;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * port数据读取服务
 */
public class PortDataService extends IntentService {
    /** 是否已经开始读取数据 */
    private static volatile boolean loaded = false;

    /**
     * The string passed to super names the worker thread that runs onHandleIntent.
     */
    public PortDataService() {
        super("port_service");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The flag is static and set before reading, so later intents in the same process do
        // nothing, even if this read fails with an IOException.
        if(!loaded) {
            loaded = true;
            try {
                FileLogger.debug("sPort", "读取port文件");
                InputStream inputStream = getAssets().open("port/port.txt");
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                List<String> ports = new ArrayList<>();
                while ((line = br.readLine()) != null) {
                    if (StringUtils.isEmpty(line)) {
                        continue;
                    }
                    ports.add(line);
                }
                br.close();
                PortDao.getInstance().replacePorts(ports);
                // Written only after replacePorts returns, so the flag marks a completed import.
                ConfigPreferences.getInstance(this)
                        .saveBoolean("is_load_port", true);
                FileLogger.debug("sPort", "数据写入完成");
            } catch (IOException e) {
                FileLogger.debug("sPort", "port数据读写错误:" + (e == null ? "" : e.getMessage()));
            }
        }
    }
}
