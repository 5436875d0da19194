/*
 * Lays a dimmed overlay across an activity's whole window, with an optional title, a description
 * and a close button centred in it, leaving a clear hole where the target view is. The setters
 * only store values and must run before show, because build reads them once when the overlay is
 * attached. show waits the set delay on the main looper, builds the children and adds the overlay
 * to the window's decor view; onDraw then paints the dim outside the target's rectangle. The close
 * button removes the overlay from its parent and then notifies the callback, if one is set.
 */
package com.android.jietian.seaeasily.ui.seaarea.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A one-time guide laid over the whole activity: a dimmed background with a title, a description
 * and a close button. The target view stays visible above the dim; closing removes the overlay
 * and tells the callback.
 */
public class ShowTipsView extends RelativeLayout {
    private View target;
    /**
     * A percentage, not a colour alpha: onDraw scales it onto 0..255.
     */
    private int backgroundAlpha = 100;
    private String title;
    private String description;
    private int descriptionColor = Color.WHITE;
    private Drawable buttonBackground;
    private int closeButtonTextColor = Color.BLACK;
    private String buttonText = "OK";
    /**
     * Milliseconds handed to postDelayed; the default 0 still defers building until the main
     * looper's next turn.
     */
    private int delay;
    private ShowTipsViewInterface callback;

    public ShowTipsView(Context context) {
        super(context);
    }

    void setTarget(View target) {
        this.target = target;
    }

    void setBackgroundAlpha(int alpha) {
        this.backgroundAlpha = alpha;
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setDescriptionColor(int color) {
        this.descriptionColor = color;
    }

    void setButtonBackground(Drawable drawable) {
        this.buttonBackground = drawable;
    }

    void setCloseButtonTextColor(int color) {
        this.closeButtonTextColor = color;
    }

    void setButtonText(String text) {
        this.buttonText = text;
    }

    void setDelay(int delay) {
        this.delay = delay;
    }

    public void setCallback(ShowTipsViewInterface callback) {
        this.callback = callback;
    }

    public void show(final Activity activity) {
        // Posting to the main looper keeps build and addView on the UI thread even when show is
        // called from another thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Children are created before the overlay is attached, so its first layout pass
                // already has the box to measure.
                build(activity);
                ((ViewGroup) activity.getWindow().getDecorView()).addView(ShowTipsView.this,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (target != null) {
                    // bringToFront reorders the target only among its own parent's children.
                    target.bringToFront();
                }
            }
        }, delay);
    }

    /** The dim, drawn around the target: the overlay lies over the whole window, the target too. */
    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is saved and restored so the hole applies only to the dim and not to the box
        // and button drawn after onDraw.
        canvas.save();
        if (target != null) {
            // Both positions are in window coordinates; subtracting the overlay's own position
            // turns the target's into this view's local coordinates, e.g. target at (100, 400) and
            // overlay at (0, 0) gives a hole from (100, 400) to (100 + width, 400 + height).
            int[] at = new int[2];
            int[] own = new int[2];
            target.getLocationInWindow(at);
            getLocationInWindow(own);
            canvas.clipRect(at[0] - own[0], at[1] - own[1], at[0] - own[0] + target.getWidth(),
                    at[1] - own[1] + target.getHeight(), Region.Op.DIFFERENCE);
        }
        // Percent to alpha with integer division and a cap: 100 gives 255, 50 gives 127, 120 would
        // give 306 and is capped at 255.
        canvas.drawColor(Color.argb(backgroundAlpha * 255 / 100 > 255 ? 255 : backgroundAlpha * 255 / 100, 0, 0, 0));
        canvas.restore();
    }

    private void build(Context context) {
        // A ViewGroup skips onDraw by default; without this the dim would never be painted.
        setWillNotDraw(false);
        // A clickable overlay consumes touches, so taps outside the button never reach the
        // activity underneath.
        setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20 dp converted to pixels, e.g. density 2.0 gives 40 px on every side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        // The title is left out when null or empty, while the description view is always added.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            // The title takes the description colour; there is no separate title colour.
            titleView.setTextColor(descriptionColor);
            box.addView(titleView);
        }
        TextView descriptionView = new TextView(context);
        descriptionView.setText(description);
        descriptionView.setTextColor(descriptionColor);
        box.addView(descriptionView);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setTextColor(closeButtonTextColor);
        // Without a drawable the button keeps its platform default background.
        if (buttonBackground != null) {
            button.setBackground(buttonBackground);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parent is the decor view show added the overlay to; the null check stops a
                // second tap from failing once the overlay is already detached.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(ShowTipsView.this);
                }
                // The callback runs after removal, so it already sees the overlay gone.
                if (callback != null) {
                    callback.gotItClicked();
                }
            }
        });
        box.addView(button);
        // Full width and wrapped height with CENTER_IN_PARENT put the box in the middle of the
        // screen.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(box, params);
    }
}
