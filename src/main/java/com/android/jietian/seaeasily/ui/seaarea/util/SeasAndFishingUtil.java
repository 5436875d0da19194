package com.android.jietian.seaeasily.ui.seaarea.util;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.ui.seaarea.bean.BaseData;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.FileUtils2;

/**
 * Keeps the base geography on disk: the fishing grounds in fishings.json and the sea areas in
 * seaareas.json under the data directory, where both forecast maps and the voice service read them.
 */
public class SeasAndFishingUtil {

    public static void handleBaseData(BaseData baseData) {
        // A null or empty list writes nothing, so the file stored before stays as it was.
        if (baseData.getFishings() != null && baseData.getFishings().size() > 0) {
            FileUtils2.writeFile(FileUtils.getDataDir() + "fishings.json", JSON.toJSONString(baseData.getFishings()));
        }
        // Each file is written on its own, so an answer with only sea areas leaves fishings.json
        // untouched.
        if (baseData.getSeaareas() != null && baseData.getSeaareas().size() > 0) {
            FileUtils2.writeFile(FileUtils.getDataDir() + "seaareas.json", JSON.toJSONString(baseData.getSeaareas()));
        }
    }
}
