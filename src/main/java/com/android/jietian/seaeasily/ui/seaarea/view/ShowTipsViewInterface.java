package com.android.jietian.seaeasily.ui.seaarea.view;

/** Told when the user closes a {@link ShowTipsView}. */
public interface ShowTipsViewInterface {
    /**
     * Called on the main thread from the close button's click handler, after the overlay is
     * removed.
     */
    void gotItClicked();
}
