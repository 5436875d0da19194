/*
 * Declares the single injection entry point for MyCollectionActivity instances.
 */
package com.android.jietian.seaeasily.di.component;

import com.android.jietian.seaeasily.ui.activity.MyCollectionActivity;

public interface MyCollectionInjector {

    void inject(MyCollectionActivity myCollectionActivity);

}
