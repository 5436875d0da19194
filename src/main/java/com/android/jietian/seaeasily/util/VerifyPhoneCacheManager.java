/*
 * Keeps, for each phone number, the time a verification code was last sent, so callers can tell
 * whether a new send falls within the 60-second interval. A single lazily created instance holds
 * two in-memory HashMaps keyed by phone number. recordSendTime and removeCache change the first
 * map, while isWithinSendInterval and the save path drop entries more than 60 seconds old.
 * saveCacheToFile prunes both maps, wraps the remaining entries in a CacheSnapshot and writes it
 * as JSON to a file in the app cache directory, replacing the previous content.
 */
package com.android.jietian.seaeasily.util;

import com.alibaba.fastjson.JSON;
import com.android.jietian.seaeasily.bean.VerifyPhoneCache;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VerifyPhoneCacheManager {
    /**
     * volatile ensures other threads see the instance published by the double-checked lock in
     * getInstance only after construction completes.
     */
    private static volatile VerifyPhoneCacheManager instance;
    private Map<String,VerifyPhoneCache> cacheMap;
    private Map<String,VerifyPhoneCache> secondCacheMap;
    public static VerifyPhoneCacheManager getInstance(){
        if (instance == null) {
            synchronized (VerifyPhoneCacheManager.class) {
                if (instance == null) {
                    instance = new VerifyPhoneCacheManager();
                }
            }
        }
        return instance;
    }
    private VerifyPhoneCacheManager(){
        cacheMap = new HashMap<>();
        secondCacheMap = new HashMap<>();
    }
    public void recordSendTime(String phoneNumber,long sendTime){
        if(cacheMap.containsKey(phoneNumber)){
            // An existing entry is updated in place, keeping the same VerifyPhoneCache object.
            cacheMap.get(phoneNumber).setSendTime(sendTime);
        }else{
            VerifyPhoneCache verifyPhone = new VerifyPhoneCache(phoneNumber,sendTime);
            cacheMap.put(phoneNumber,verifyPhone);
        }
    }
    public void removeCache(String phoneNumber){
        if(cacheMap.containsKey(phoneNumber)){
            cacheMap.remove(phoneNumber);
        }
    }
    /**
     * @return true：已发送过验证码且未超过发送间隔
     * false：未发送过验证码或者已超过发送间隔
     */
    public boolean isWithinSendInterval(String phoneNumber){
        if(cacheMap.containsKey(phoneNumber)){
            VerifyPhoneCache verifyPhone = cacheMap.get(phoneNumber);
            // Expired entries are removed here as a side effect, so a later getSendTime2 for the
            // same number returns -1.
            if(isExpired(verifyPhone.getSendTime())){
                cacheMap.remove(phoneNumber);
                return false;
            }else{
                return true;
            }
        }else {
            return false;
        }
    }
    public long getSendTime2(String phoneNumber){
        if(cacheMap.containsKey(phoneNumber)){
            return cacheMap.get(phoneNumber).getSendTime();
        }else{
            // -1 marks a number with no recorded send, whether it was never sent, removed, or
            // pruned as expired.
            return -1;
        }
    }
    public void saveCacheToFile(){
        String writePhoneCacheDir = FileUtils.getCacheDirPath(AppContext.getContext());
        File writePhoneCacheFileDir = new File(writePhoneCacheDir);
        try {
            if(!writePhoneCacheFileDir.exists()) writePhoneCacheFileDir.mkdirs();
            // The name is joined without a separator, so the directory path needs a trailing one
            // for the file to land inside that directory.
            File file = new File(writePhoneCacheDir + "verify_phone.json");
            if(!file.exists()) file.createNewFile();
            // Collecting also deletes expired entries from both maps, so saving changes the
            // in-memory state.
            CacheSnapshot snapshot = new CacheSnapshot(collectValidCaches(),collectValidSecondCaches());
            String json = JSON.toJSONString(snapshot);
            FileLogger.debug("sMap","保存发送验证码手机号码和发送时间数据："+json);
            writeToFile(json,file);
        } catch (IOException e) {
            FileLogger.debug("sMap",e.getMessage());
        }
    }

    private static void writeToFile(String json, File file) {
        try {
            // false opens the file for overwriting, so each save replaces the earlier snapshot;
            // errors are only printed.
            FileWriter fw = new FileWriter(file,false);
            BufferedWriter bufferedWriter = new BufferedWriter(fw);
            bufferedWriter.write(json);
            bufferedWriter.close();
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**回收保存并且删除掉过期缓存*/
    private List<VerifyPhoneCache> collectValidCaches(){
        List<VerifyPhoneCache> caches = new ArrayList<>();
        Iterator<Map.Entry<String,VerifyPhoneCache>> iterator = cacheMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, VerifyPhoneCache> entry = iterator.next();
            VerifyPhoneCache cache = entry.getValue();
            if(isExpired(cache.getSendTime())){
                iterator.remove();
                FileLogger.debug("sMap","移除验证手机号："+entry.getKey());
            }else{
                caches.add(cache);
            }
        }
        return caches;
    }
    /**回收保存并且删除掉过期缓存*/
    private List<VerifyPhoneCache> collectValidSecondCaches(){
        List<VerifyPhoneCache> caches = new ArrayList<>();
        Iterator<Map.Entry<String,VerifyPhoneCache>> iterator = secondCacheMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, VerifyPhoneCache> entry = iterator.next();
            VerifyPhoneCache cache = entry.getValue();
            if(isExpired(cache.getSendTime())){
                iterator.remove();
                FileLogger.debug("sMap","移除验证手机号："+entry.getKey());
            }else{
                caches.add(cache);
            }
        }
        return caches;
    }

    private boolean isExpired(long sendTime) {
        long now = new Date().getTime();
        // The test is strictly greater than 60000 ms: a send at 10000 is still within the interval
        // at 70000 and expired at 70001.
        return now - sendTime > 60_000;
    }

    private class CacheSnapshot{
        private List<VerifyPhoneCache> caches;
        private List<VerifyPhoneCache> secondCaches;

        public CacheSnapshot(List<VerifyPhoneCache> caches,List<VerifyPhoneCache> secondCaches) {
            this.caches = caches;
            this.secondCaches = secondCaches;
        }
    }
}
