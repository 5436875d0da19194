/*
 * Keeps the voice items waiting to be spoken, sorted with VoiceItemPriorityComparator, and drops
 * or replaces repeats through id groups. Type 5 items with collision type 1 or 2 share a group
 * keyed by the id prefix that CoordinateFormat.findNthMatchStart cuts. Such an item replaces its
 * queued copy if its id equals the group's latest id; otherwise it becomes the latest and is
 * inserted. Other items with an id either replace a queued item of that id or open a new group,
 * and items without an id are inserted directly. The player reads copies through getItems and
 * removes what it has spoken, while pendingItems keeps a history of items whose playback began.
 */
package com.android.jietian.seaeasily.voicemodule;

import com.android.jietian.seaeasily.test.DebugConfig;
import com.android.jietian.seaeasily.test.PoiRecorder;
import com.android.jietian.seaeasily.util.CoordinateFormat;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.VoiceItemPriorityComparator;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceHandle;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceTxtCompose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VoiceItemQueue {
	private static VoiceItemQueue instance;
	private volatile List<VoiceItem> voiceItems = new ArrayList<>();
	private Map<String, Boolean> playedFlags = new HashMap<>();

	/**
	 * Maps each group key to the ids seen in that group, in order; the last element is the most
	 * recent id and is what addVoiceItem compares against.
	 */
	private HashMap<String, List<String>> idGroups = new HashMap<>();
	// 已开始播报的消息
	private volatile List<VoiceItem> pendingItems = new ArrayList<>();
	private Map<String, Boolean> clearedFlags = new HashMap<>();

	private VoiceItemQueue() {
	}

	public static VoiceItemQueue getInstance() {
		if (instance == null) {
			instance = new VoiceItemQueue();
		}
		return instance;
	}

	public synchronized void addVoiceItem(VoiceItem item) {
		if (voiceItems == null) {
			voiceItems = new ArrayList<VoiceItem>();
		}
		if (idGroups == null) {
			idGroups = new HashMap<>();
		}
		// Any exception here, such as a type 5 item with no collision attribute, is logged with
		// the item id and the item is not queued.
		try {
			if (item.getType() == 5
					&& (item.getCollisionAttribute().getType() == 1 || item.getCollisionAttribute()
							.getType() == 2)) {

				String tempId = item.getId()
						.substring(
								0,
								CoordinateFormat.findNthMatchStart(item.getId(),
										"_", 2));

				if (idGroups.get(tempId) == null) {
					List<String> items = new ArrayList<>();
					items.add(item.getId());
					idGroups.put(tempId, items);
					insertSorted(item);
                    if(DebugConfig.enabled)
                        PoiRecorder.addVoiceItemToSecondList(item);

				} else {
					List<String> tempItems = idGroups.get(tempId);
					// The id matches the group's latest, so replaceItem swaps it for the queued
					// copy; if that copy has already left the queue, the new item is not queued.
					if (tempItems.get(tempItems.size() - 1).equals(item.getId())) {
						replaceItem(item);
						FileLogger.error("flagMapList",
								"去重:" + item.getTime() + item.getText());
					} else {
						FileLogger.error("flagMapList", "不要去重:" + item.getText());
						// Removing and re-adding moves the id to the end, so it becomes the
						// group's latest even if it was seen earlier.
						tempItems.remove(item.getId());
						tempItems.add(item.getId());
						insertSorted(item);
                        if(DebugConfig.enabled)
                            PoiRecorder.addVoiceItemToSecondList(item);

					}

				}

			} else if(item.getId()!= null) {
				// A known id is only swapped for a still-queued item with that id. Once the
				// earlier item is removed, repeats are not queued until clearFlags, clearAll or
				// trimFlags forgets the id.
				if(idGroups.get(item.getId())!=null){
					replaceItem(item);
				}else{
					List<String> items = new ArrayList<>();
					items.add(item.getId());
					idGroups.put(item.getId(), items);
					insertSorted(item);
                    if(DebugConfig.enabled)
                        PoiRecorder.addVoiceItemToSecondList(item);
				}

			}else{
                insertSorted(item);
                if(DebugConfig.enabled)
                    PoiRecorder.addVoiceItemToSecondList(item);

            }
		} catch (Exception e) {
			FileLogger.error("addVoiceItem", item.getId());
		}
	}

	/**
	 * Appends and re-sorts the whole list on every insert, then reshuffles items sharing the new
	 * item's spaceindex; an empty list skips the sort.
	 */
	private void insertSorted(VoiceItem item) {
		if (voiceItems.size() == 0) {
			voiceItems.add(item);
		} else {
			voiceItems.add(item);
			VoiceItemPriorityComparator c = new VoiceItemPriorityComparator();
			Collections.sort(voiceItems, c);
			swapSameSpaceItems(item);
		}
	}

	/**
	 * Exchanges contents between the new item's object and each queued item with the same non-null
	 * spaceindex. The new item matches itself, and a swap with itself changes nothing.
	 */
	private void swapSameSpaceItems(VoiceItem item) {
		if (item.getSpaceindex() != null) {
			for (int i = 0; i < voiceItems.size(); i++) {
				VoiceItem other = voiceItems.get(i);
				if (other.getSpaceindex() != null
						&& other.getSpaceindex().equals(item.getSpaceindex())) {

					swapItems(item, other);

				}

			}
		}
	}

	/**
	 * Every field read here except priority is exchanged. Each object therefore keeps its priority
	 * and sorted position, while id, text, time and the rest move to the other slot.
	 */
	private void swapItems(VoiceItem item, VoiceItem other) {
		// 交换两项的内容
		String tId = item.getId();
		double tPriority = item.getPriority();
		String tSpaceindex = item.getSpaceindex();
		int tBroadcastTime = item.getBroadcastTime();
		String tFormat = item.getFormat();
		String tTemplate = item.getmTmplate();
		int tMsgWarnLevel = item.getMsgWarnLevel();
		String tText = item.getText();
		String tTime = item.getTime();
		int tType = item.getType();
		CollisionAttribute tCollisionAttribute = item.getCollisionAttribute();
		VoiceHandle tVoiceHandle = item.getVoiceHandle();
		VoiceTxtCompose tVoiceTxtCompose = item.getVoiceTxtCompose();

		item.setId(other.getId());
		item.setSpaceindex(other.getSpaceindex());
		item.setBroadcastTime(other.getBroadcastTime());
		item.setFormat(other.getFormat());
		item.setmTmplate(other.getmTmplate());
		item.setMsgWarnLevel(other.getMsgWarnLevel());
		item.setText(other.getText());
		item.setTime(other.getTime());
		item.setType(other.getType());
		item.setCollisionAttribute(other.getCollisionAttribute());
		item.setVoiceHandle(other.getVoiceHandle());
		item.setVoiceTxtCompose(other.getVoiceTxtCompose());

		other.setId(tId);
		other.setSpaceindex(tSpaceindex);
		other.setBroadcastTime(tBroadcastTime);
		other.setFormat(tFormat);
		other.setmTmplate(tTemplate);
		other.setMsgWarnLevel(tMsgWarnLevel);
		other.setText(tText);
		other.setTime(tTime);
		other.setType(tType);
		other.setCollisionAttribute(tCollisionAttribute);
		other.setVoiceHandle(tVoiceHandle);
		other.setVoiceTxtCompose(tVoiceTxtCompose);

	}

	/**
	 * Removes only the first queued item whose id matches and inserts the new one in sorted order;
	 * with no match, nothing is inserted.
	 */
	private void replaceItem(VoiceItem item) {
		for (int i = 0; i < voiceItems.size(); i++) {
			VoiceItem existing = voiceItems.get(i);
			if (existing.getId() != null) {
				if (existing.getId().equals(item.getId())) {
					voiceItems.remove(existing);
					insertSorted(item);
					break;
				}
			}
		}
	}

	public synchronized void removeItem(VoiceItem item) {
		if (this.voiceItems != null) {
			voiceItems.remove(item);
		}
	}

	public synchronized void removeItemByTime(String time) {
		if (this.voiceItems != null && voiceItems.size() > 0) {
			for (int i = 0; i < voiceItems.size(); i++) {
				if (voiceItems.get(i).getTime().equals(time)) {
					voiceItems.remove(i);
				}
			}
		}
	}

	public synchronized void removeItemById(String id) {
		if (this.voiceItems != null && voiceItems.size() > 0) {
			for (int i = 0; i < voiceItems.size(); i++) {
				if (voiceItems.get(i).getId() != null) {
					if (voiceItems.get(i).getId().equals(id)) {
						voiceItems.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Empties the queue, groups and cleared flags but leaves pendingItems, so the history read by
	 * getRecentItems survives.
	 */
	public synchronized void clearAll() {
		this.voiceItems.clear();
		idGroups.clear();
		clearedFlags.clear();
	}

	/**
	 * A copy taken under this object's lock, so callers on other threads never read the list while
	 * addVoiceItem sorts it; they remove through removeItem.
	 */
	public synchronized List<VoiceItem> getItems() {
		return voiceItems == null ? null : new ArrayList<VoiceItem>(voiceItems);
	}

	/**
	 * Returns the first match in priority order, or null for an empty list or no match.
	 */
	public synchronized VoiceItem getItemByTime(String time) {
		if (this.voiceItems != null && voiceItems.size() > 0) {
			for (int i = 0; i < voiceItems.size(); i++) {
				if (voiceItems.get(i).getTime().equals(time)) {
					return voiceItems.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Past 100 groups, removes just one key: the first in HashMap iteration order, which follows
	 * hashing rather than insertion, so the forgotten id may be a recent one.
	 */
	public synchronized void trimFlags() {
		if (idGroups.size() > 100) {
			boolean first = false;
			Iterator it = idGroups.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				if (!first) {
					it.remove();
					first = true;
				}
			}
		}
	}

	public void clearFlags() {
		idGroups.clear();
		clearedFlags.clear();
	}

	public void addPendingItem(VoiceItem item) {
		pendingItems.add(item);
	}

	/**
	 * Returns the live list, not a copy, so callers see later additions.
	 */
	public List<VoiceItem> getPendingItems() {
		return pendingItems;
	}

}
