/*
 * Declares the single injection entry point for FeedbackActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.FeedbackActivity;

public interface FeedbackInjector {

    void inject(FeedbackActivity feedbackActivity);

}
