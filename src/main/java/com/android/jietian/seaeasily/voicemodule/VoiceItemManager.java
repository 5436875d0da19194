/*
 * Tracks which point, line and area voice items are on display and which one is highlighted.
 * updateItems prunes shown items whose keys are missing from the latest search results. addItem
 * appends an item only when its key is new. The ids and items lists are parallel and
 * index-aligned. highlight marks one key and clears it after four quiet seconds, then notifies the
 * listener.
 */
package com.android.jietian.seaeasily.voicemodule;

import android.os.Handler;

import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.example.peter.enav.SearchInfo;

import java.util.ArrayList;
import java.util.List;

public class VoiceItemManager {

    private static volatile VoiceItemManager instance;

    /**
     * addItem adds to ids and items together, so ids[i] is always the key of items[i]. updateItems
     * relies on this when it removes from both lists by the same index.
     */
    private List<String> ids = new ArrayList<>();
    private List<VoiceItem> items = new ArrayList<>();
    private volatile String currentId;
    private volatile long lastUpdateTime;
    private OnVoiceTimeoutListener listener;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance. That
     * thread needs a Looper, and the delayed timeout runs on it.
     */
    private Handler handler = new Handler();

    private VoiceItemManager(){}

    public static VoiceItemManager getInstance() {
        if (instance == null) {
            synchronized (VoiceItemManager.class) {
                if (instance == null) {
                    instance = new VoiceItemManager();
                }
            }
        }
        return instance;
    }

    public void clear(){
        ids.clear();
        items.clear();
        currentId = null;
        lastUpdateTime = 0;
    }

    public void highlight(VoiceItem item){
        currentId = buildKey(item);
        lastUpdateTime = System.currentTimeMillis();
        // Drop the highlight if no newer one arrived within 4 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every call posts its own check, and only the newest can clear the highlight. For
                // example, with highlights at 0 ms and 3000 ms, the check at 4000 ms sees 1000 ms
                // and does nothing; the check at 7000 ms sees 4000 ms and clears.
                if (System.currentTimeMillis() - lastUpdateTime >= 4000) {
                    currentId = null;
                    if (listener != null) {
                        listener.onTimeout();
                    }
                }
            }
        }, 4000);
    }

    public String getCurrentId(){

        // "NULL" appears only in the log; callers still get null when nothing is highlighted.
        String id = currentId == null ? "NULL" : currentId;
        FileLogger.debug("DVoice", "高亮显示id:" + id);

        return currentId;
    }

    public boolean isHighlighted(VoiceItem item) {
        return !StringUtils.isEmpty(getCurrentId()) && currentId.equals(buildKey(item));
    }

    /**
     * Returns the internal list itself, so updateItems and addItem changes show through it.
     */
    public List<VoiceItem> getItems() {
        return items;
    }

    /**
     * Never adds items. It keeps only current items whose key is among the keys built from
     * infoList, using types 0, 1 and 2 for point, line and area, and skips other types. The local
     * ids shadows the field.
     */
    public synchronized void updateItems(List<SearchInfo> infoList) {
        if(infoList == null || infoList.isEmpty()){
            FileLogger.debug("DVoice", "1.检测当前POI点为空，清除海图显示");
            items.clear();
            this.ids.clear();
            return;
        }
        VoiceItem voiceItem;
        List<String> ids = new ArrayList<>();
        for(SearchInfo searchInfo : infoList){
            if(searchInfo == null || searchInfo.getType() < 0 || searchInfo.getType() > 2){
                continue;
            }
            voiceItem = null;
            switch (searchInfo.getType()){
                case 0:
                    voiceItem = VoiceMessageBuilder.createPointItem(searchInfo);
                    break;
                case 1:
                    voiceItem = VoiceMessageBuilder.createLineItem(searchInfo);
                    break;
                case 2:
                    voiceItem = VoiceMessageBuilder.createAreaItem(searchInfo);
                    break;
            }
            if(voiceItem != null){
                String id = buildKey(voiceItem);
                if(!StringUtils.isEmpty(id)){
                    ids.add(id);
                }
            }
        }
        // The early clear paths empty both items and the field ids.
        if(ids.isEmpty()){
            FileLogger.debug("DVoice", "2.检测当前POI信息无点线面，清除海图显示");
            items.clear();
            this.ids.clear();
        } else {
            // The loop walks backward, so removing index i does not shift the items still to be
            // visited.
            for (int i = items.size() - 1; i >= 0; i--) {
                VoiceItem item = items.get(i);
                if(item == null){
                    continue;
                }
                String id = buildKey(item);
                if(StringUtils.isEmpty(id)){
                    continue;
                }
                if(!ids.contains(id)){
                    items.remove(i);
                    this.ids.remove(i);
                }
            }
        }

        FileLogger.debug("DVoice", "3.当前需要显示的点线面数量:" + items.size());
    }

    public synchronized void addItem(VoiceItem item) {
        // Rejects exactly the cases where buildKey would return null for a missing attribute or
        // id.
        if(item == null || item.getCollisionAttribute() == null || StringUtils.isEmpty(item.getId())){
            return;
        }

        String id = buildKey(item);
        if(!StringUtils.isEmpty(id) && !ids.contains(id)){
            FileLogger.debug("DVoice", "5.添加要显示的点线面：" + item.getCollisionAttribute().getType());
            ids.add(id);
            items.add(item);
        } else {
            if(StringUtils.isEmpty(id)){
                FileLogger.debug("DVoice", "4.添加要显示的点线面,id为空");
            } else {
                FileLogger.debug("DVoice", "4.添加要显示的点线面,id为闪烁");
            }
        }
    }

    /**
     * For type 0 the key is id, lat and lon joined by "_". For example, id "A", lat 30.5 and lon
     * 120.25 give "A_30.5_120.25". For types 1 and 2 the key is the id prefix up to the index
     * findNthMatchStart gives for the second "_". Any other type yields null.
     */
    private String buildKey(VoiceItem item){
        if(item == null || item.getCollisionAttribute() == null || StringUtils.isEmpty(item.getId())){
            return null;
        }
        switch (item.getCollisionAttribute().getType()){
            case 0:
                return item.getId() + "_" + item.getCollisionAttribute().getLat() + "_" + item.getCollisionAttribute().getLon();
            case 1:
                return item.getId().substring(0, CoordinateFormat.findNthMatchStart(item.getId(), "_", 2));
            case 2:
                return item.getId().substring(0, CoordinateFormat.findNthMatchStart(item.getId(), "_", 2));
        }
        return null;
    }

    public void setListener(OnVoiceTimeoutListener listener) {
        this.listener = listener;
    }

    public interface OnVoiceTimeoutListener{
        public void onTimeout();
    }
}
