/*
 * Keeps six JSON-backed data sets (sea focus data, focus fan data, templates, data types, level
 * config and grid areas) in one process-wide instance. Each save method parses the incoming JSON
 * into its in-memory field, then writes the raw JSON string to a file in the app directory. Each
 * getter returns the cached field and only reads and parses that file when the field is still
 * null. Getters therefore see saved data from earlier runs, and a null result means the file was
 * absent or parsed to nothing.
 */
package com.android.jietian.seaeasily.voicemodule;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.jietian.seaeasily.bean.SeaFocusData;
import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.FileUtils;
import com.android.jietian.seaeasily.util.FileUtils2;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.FocusFanData;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.FocusLevelConfig;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.FoucusDataType;
import com.android.jietian.seaeasily.voicemodule.BaseDataBean.Template;
import com.example.peter.enav.GridInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class FocusDataStore {

    /**
     * Each of these fields is null until its save method runs or its getter finds the file. A
     * field left null makes the next getter call try the file again.
     */
    private List<SeaFocusData> seaFocusData;
    private List<FocusFanData> focusFanData;
    private Map<String, Template> templates;
    private Map<String, FoucusDataType> dataTypes;
    private FocusLevelConfig levelConfig;
    private GridInfo[] gridAreas;

    private static FocusDataStore instance;

    /**
     * The first call creates the instance that every later call returns.
     */
    public static FocusDataStore getInstance() {
        if (instance == null) {
            instance = new FocusDataStore();
        }
        return instance;
    }

    private FocusDataStore() {
    }

    /**
     * Every path helper creates the app directory if needed before returning it. The file name is
     * appended to the directory string exactly as FileUtils.getDirPath returns it.
     */
    private String seaFocusDataPath() {
        String path = FileUtils.getDirPath(AppContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + "SeaFocusData.json";
    }

    private String focusFanDataPath() {
        String path = FileUtils.getDirPath(AppContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + "FocusFanData.json";
    }

    private String templatePath() {
        String path = FileUtils.getDirPath(AppContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + "Template.json";
    }

    private String dataTypePath() {
        String path = FileUtils.getDirPath(AppContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + "FoucusDataType.json";
    }

    private String levelConfigPath() {
        String path = FileUtils.getDirPath(AppContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + "FocusLevelConfig.json";
    }

    private String gridAreaPath() {
        String path = FileUtils.getDirPath(AppContext.getContext());
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path + "GridAreaInfo.json";
    }

    public void saveSeaFocusData(String json) {
        // Parsing comes before any file work, so JSON that fastjson rejects throws here and leaves
        // the stored file untouched.
        seaFocusData = JSON.parseArray(json, SeaFocusData.class);
        String path = seaFocusDataPath();
        File dir = new File(path);
        // A missing file is created first. An IOException is only printed, and the write below is
        // still attempted.
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The stored file holds the caller's original JSON text, not a reserialized form, so the
        // getter re-parses exactly what was saved.
        FileUtils2.writeFile(path, json);
    }

    public void saveFocusFanData(String json) {
        focusFanData = JSON.parseArray(json, FocusFanData.class);
        String path = focusFanDataPath();
        File dir = new File(path);
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils2.writeFile(path, json);
    }


    public void saveTemplates(String json) {
        // The anonymous TypeReference subclass keeps the generic type Map<String, Template>, so
        // fastjson builds Template values rather than plain JSONObjects.
        templates = JSONObject.parseObject(json, new TypeReference<Map<String, Template>>() {
        });
        String path = templatePath();
        File dir = new File(path);
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils2.writeFile(path, json);
    }

    public void saveDataTypes(String json) {
        long tmp = System.currentTimeMillis();
        dataTypes = JSONObject.parseObject(json, new TypeReference<Map<String, FoucusDataType>>() {
        });
        // Logs how many milliseconds the parse above took, through the error-level logger.
        FileLogger.error("foucusDataTypeMap2", "" + (System.currentTimeMillis() - tmp));
        String path = dataTypePath();
        File dir = new File(path);
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils2.writeFile(path, json);
    }


    public void saveLevelConfig(String json) {
        levelConfig = JSON.parseObject(json, FocusLevelConfig.class);
        String path = levelConfigPath();
        File dir = new File(path);
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils2.writeFile(path, json);
    }

    /**
     * A missing file leaves the field null, and null is returned; the next call checks the file
     * again.
     */
    public List<SeaFocusData> getSeaFocusData() {
        if (seaFocusData == null) {
            String path = seaFocusDataPath();
            File dir = new File(path);
            if (dir.exists()) {
                seaFocusData = JSON.parseArray(FileUtils2.readFile(path), SeaFocusData.class);
            }
        }
        return seaFocusData;
    }

    public List<FocusFanData> getFocusFanData() {
        if (focusFanData == null) {
            String path = focusFanDataPath();
            File dir = new File(path);
            if (dir.exists()) {
                // The instance lock covers only the read and parse, not the null check above it.
                synchronized (this) {
                    focusFanData = JSON.parseArray(FileUtils2.readFile(path), FocusFanData.class);
                }
            }
        }
        return focusFanData;
    }

    public Map<String, Template> getTemplates() {
        if (templates == null) {
            String path = templatePath();
            File dir = new File(path);
            if (dir.exists()) {
                synchronized (this) {
                    templates = JSONObject.parseObject(FileUtils2.readFile(path), new TypeReference<Map<String, Template>>() {
                    });
                }
            }
        }
        return templates;
    }

    public Map<String, FoucusDataType> getDataTypes() {
        if (dataTypes == null) {
            String path = dataTypePath();
            File dir = new File(path);
            if (dir.exists()) {
                synchronized (this) {
                    dataTypes = JSONObject.parseObject(FileUtils2.readFile(path), new TypeReference<Map<String, FoucusDataType>>() {
                    });
                }
            }
        }
        return dataTypes;
    }

    public FocusLevelConfig getLevelConfig() {
        if (levelConfig == null) {
            String path = levelConfigPath();
            File dir = new File(path);
            if (dir.exists()) {
                synchronized (this) {
                    levelConfig = JSON.parseObject(FileUtils2.readFile(path), FocusLevelConfig.class);
                }
            }
        }
        return levelConfig;
    }

    public void saveGridAreas(String json) {
        // The parsed list is turned into an array because the grid data is handed out as
        // GridInfo[].
        List<GridInfo> gridInfoList = JSON.parseArray(json, GridInfo.class);
        gridAreas = gridInfoList.toArray(new GridInfo[gridInfoList.size()]);
        String path = gridAreaPath();
        File dir = new File(path);
        if (!dir.exists()) {
            try {
                dir.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileUtils2.writeFile(path, json);
        // The preference flag is set only after the file write call returns, marking that grid
        // areas have been stored.
        ConfigPreferences.getInstance(AppContext.getContext()).saveBoolean("is_load_grid_area", true);
    }

    /**
     * Returns the cached array, or rebuilds it from GridAreaInfo.json the same way saveGridAreas
     * does. A missing file gives null.
     */
    public GridInfo[] getGridAreas() {
        if (gridAreas == null) {
            String path = gridAreaPath();
            File dir = new File(path);
            if (dir.exists()) {
                List<GridInfo> gridInfoList = JSON.parseArray(FileUtils2.readFile(path), GridInfo.class);
                gridAreas = gridInfoList.toArray(new GridInfo[gridInfoList.size()]);
            }
        }
        return gridAreas;
    }
}
