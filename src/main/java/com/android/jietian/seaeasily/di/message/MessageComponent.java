/*
 * Declares the one injection entry point that fills a MsgFragment's dependencies.
 */
package com.android.jietian.seaeasily.di.message;

import com.android.jietian.seaeasily.ui.fragment.message.MsgFragment;

public interface MessageComponent {
    void inject(MsgFragment fragment);
}
