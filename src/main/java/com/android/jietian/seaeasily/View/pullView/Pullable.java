package com.android.jietian.seaeasily.View.pullView;

/** Content of a {@link PullToRefreshLayout}: tells whether it stands at its top or bottom end. */
public interface Pullable {
    /**
     * True at the top end; a pull-down starts only then.
     */
    boolean canPullDown();

    boolean canPullUp();
}
