/*
 * Keeps a process-wide stack of weakly held overlay views, so the back key can hide the topmost
 * one and then the next. setCurrentView and its aliases push a view unless it is already on top,
 * and pop and its aliases remove the top entry. Entries are weak references, so a view the system
 * has collected makes peek return null even though the stack is not empty. Only getInstance is
 * synchronized.
 */
package com.android.jietian.seaeasily.util;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面上打开的浮层视图栈: 返回键依次隐藏栈顶视图 (偏好设置请用 ConfigPreferences)
 */
public class AppConfig {
    private static AppConfig instance;

    /**
     * The newest entry is the last element, so push, pop and peek all work at index size() - 1.
     */
    private final List<WeakReference<View>> views = new ArrayList<>();

    private AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /** 压入视图 */
    public void pushView(WeakReference<View> viewRef) {
        views.add(viewRef);
    }

    /** 设为当前视图: 已在栈顶时不重复压入 */
    public void setCurrentView(WeakReference<View> viewRef) {
        View view = viewRef == null ? null : viewRef.get();
        // The duplicate check needs a live view, so a null or cleared reference is still pushed
        // and becomes the top entry.
        if (view != null && view == peek()) {
            return;
        }
        pushView(viewRef);
    }

    public void setActiveView(WeakReference<View> viewRef) {
        setCurrentView(viewRef);
    }

    public void setSosView(WeakReference<View> viewRef) {
        setCurrentView(viewRef);
    }

    /** 关闭当前视图 */
    public void clearCurrentView() {
        pop();
    }

    public void clearActiveView() {
        pop();
    }

    public void pop() {
        if (!views.isEmpty()) {
            views.remove(views.size() - 1);
        }
    }

    /** 栈顶视图, 已被回收或栈为空时为 null */
    public View peek() {
        if (views.isEmpty()) {
            return null;
        }
        WeakReference<View> ref = views.get(views.size() - 1);
        return ref == null ? null : ref.get();
    }

    public int size() {
        return views.size();
    }

    public void reset() {
        views.clear();
    }
}
