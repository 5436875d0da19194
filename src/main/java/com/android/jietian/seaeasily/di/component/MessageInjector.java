/*
 * Declares the single injection entry point for MessageActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.message.MessageActivity;

public interface MessageInjector {

    void inject(MessageActivity messageActivity);

}
