// Stand-in for Umeng share board settings (com.umeng.socialize.shareboard.ShareBoardConfig, not served).
package com.umeng.socialize.shareboard;

/**
 * These settings are stored and never read; ShareAction.open ignores this config, unlike Umeng's
 * board.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;
    public static final int BG_SHAPE_CIRCULAR = 1;

    private int position;
    private int menuItemBackgroundShape;
    private boolean titleVisible = true;
    private boolean cancelButtonVisible;
    private String cancelButtonText;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        this.titleVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String text) {
        this.cancelButtonText = text;
        return this;
    }
}
