/*
 * Opens a local document, given by the FILE_PATH intent extra, inside a TbsReaderView placed in
 * rlHolder. The file extension is taken from the last path segment and passed to preOpen. The file
 * is opened only when preOpen returns true. onDestroy stops the reader if one was created.
 */
package com.android.jietian.seaeasily.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.base.BaseActivity;
import com.android.jietian.seaeasily.util.StringUtils;
import com.android.jietian.seaeasily.util.ToastUtil;
import com.tencent.smtt.sdk.TbsReaderView;

/**
 * 文件打开预览
 */
public class OfficePreviewActivity extends BaseActivity
        implements TbsReaderView.ReaderCallback {
    @BindView(R.id.left_img) ImageView leftImg;
    @BindView(R.id.rl_holder) RelativeLayout rlHolder;
    /**
     * Stays null when the path is empty, which is why onDestroy checks it before use.
     */
    private TbsReaderView readerView;

    @Override protected String getPageKey() {
        return "h5";
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_office_preview;
    }

    @Override protected void initViews() {
    }

    @Override protected void initData(Bundle savedInstanceState) {
        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        String filePath = getIntent().getStringExtra("FILE_PATH");
        if (StringUtils.isEmpty(filePath)) {
            ToastUtil.showShortToast("打开文件路径错误");
        } else {
            readerView = new TbsReaderView(this, this);
            // The reader fills the holder in both directions.
            rlHolder.addView(readerView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Bundle params = new Bundle();
            params.putString("filePath", filePath);
            // The temporary directory is the root of external storage.
            params.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
            // For "/sdcard/docs/report.pdf", getFileName gives "report.pdf" and getFileExtension
            // gives "pdf". If preOpen returns false, the reader stays added to the holder but no
            // file is opened.
            boolean result = readerView.preOpen(getFileExtension(getFileName(filePath)), false);
            if (result) {
                readerView.openFile(params);
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (readerView != null) {
            readerView.onStop();
        }
    }

    @Override public void onCallBackAction(Integer actionType, Object arg1, Object arg2) {
    }

    /**
     * Returns the text after the last "/", or the whole path if there is none. For a path ending
     * in "/" the result is empty, so the current time in milliseconds is used instead, for example
     * "12345".
     */
    private String getFileName(String path) {
        String filename = null;
        try {
            filename = path.substring(path.lastIndexOf("/") + 1);
        } finally {
            // falls back to a timestamp when no name could be taken from the path
            if (StringUtils.isEmpty(filename)) {
                filename = String.valueOf(System.currentTimeMillis());
            }
        }
        return filename;
    }

    /**
     * Returns the text after the last "."; if there is no dot, lastIndexOf is -1 and the whole
     * name is returned. For example, a timestamp name "12345" comes back as "12345".
     */
    private String getFileExtension(String filename) {
        return filename.substring(filename.lastIndexOf(".") + 1);
    }
}
