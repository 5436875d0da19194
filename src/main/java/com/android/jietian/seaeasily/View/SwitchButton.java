package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch of the settings pages: a checkable button that flips on each click.
 */
public class SwitchButton extends CompoundButton {
    /**
     * Checked state and the flip on each click come from CompoundButton's performClick and toggle.
     */
    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
