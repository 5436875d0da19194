// Stand-in for Umeng share (com.umeng.socialize.ShareAction, not served). There is no share board and no
// platform app to reach: open() shows a plain list of the board's entries and hands the one tapped to the board
// listener (custom buttons with a null platform, as Umeng does); share() tells the listener it started and was cancelled.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private ShareBoardlistener boardListener;
    private final List<SnsPlatform> entries = new ArrayList<>();
    private final List<SHARE_MEDIA> media = new ArrayList<>();

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA platform : platforms) {
            add(platform.name(), platform.name(), platform);
        }
        return this;
    }

    /**
     * The icon and grayIcon arguments are dropped here; Umeng draws them on its share board.
     */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        add(showWord, keyword, null);
        return this;
    }

    private void add(String showWord, String keyword, SHARE_MEDIA platform) {
        SnsPlatform entry = new SnsPlatform();
        entry.mShowWord = showWord;
        entry.mKeyword = keyword;
        entries.add(entry);
        media.add(platform);
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void open() {
        String[] words = new String[entries.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = entries.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(entries.get(which), media.get(which));
                }
            }
        }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The config is ignored here, whereas Umeng lays out its board by it.
     */
    public void open(ShareBoardConfig config) {
        open();
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * The media is dropped here, whereas Umeng sends it to the chosen platform.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Nothing is sent: the listener only gets onStart then onCancel, where Umeng opens the
     * platform app and reports onResult or onError.
     */
    public void share() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform);
            }
        });
    }
}
