/*
 * Raw Comparator for VoiceItem; compare casts both arguments, so other types throw
 * ClassCastException.
 */
package com.android.jietian.seaeasily.util;

import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;

import java.util.Comparator;

/**
 * describe：按照语音优先级从高到低排序
 */
public class VoiceItemPriorityComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        VoiceItem v1 = (VoiceItem) o1;
        VoiceItem v2 = (VoiceItem) o2;
        return this.compareByPriority(v1, v2);
    }

    public int compareByPriority(VoiceItem source, VoiceItem target) {
        // The sign of the difference is inverted: priorities 2 and 7 give -5, returned as 1, so 7
        // sorts ahead; equal priorities give 0.
        double ret = source.getPriority() - target.getPriority();

        if (ret < 0) {
            return 1;
        } else if (ret > 0) {
            return -1;
        }  else {
            return 0;
        }
    }
}
