// Stand-in for the Tencent X5 document reader view. The served tbssdk (44286) no longer ships a working one: its
// constructor always throws "Current SDK not support TbsReaderView". The reader is a plug-in of the X5 core, which
// cannot be had here, so this view opens nothing: preOpen answers false, as the SDK does without its reader plug-in.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object arg1, Object arg2);
    }

    /**
     * The callback is never kept, so it gets no reader actions.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** Whether the reader plug-in can open files of this extension; without the X5 core none can. */
    public boolean preOpen(String fileExtension, boolean downloadPlugin) {
        return false;
    }

    public void openFile(Bundle params) {
    }

    public void onStop() {
    }
}
