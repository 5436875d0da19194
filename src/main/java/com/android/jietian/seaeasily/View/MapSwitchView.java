/*
 * Provides a map-type switch: an inflated anchor label that opens a popup with radio buttons for
 * the official and the standard map. Picking a button logs an analytics event through
 * MobclickAgent, calls the matching OnMapSwitchListener method and dismisses the popup. mapType
 * only decides which button is pre-checked; picking a button does not update it, so callers keep
 * it in step through setMapType. Each tap on the anchor builds a new popup and radio group,
 * replacing the earlier ones.
 */
package com.android.jietian.seaeasily.View;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.util.DensityUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 地图切换
 */
public class MapSwitchView extends LinearLayout implements View.OnClickListener {

    private TextView anchorText;
    private RadioButton standardMapButton;

    // 地图类型 1:官方地图 2:标准地图
    private int mapType = 1;
    /**
     * Assigned only in the two-argument constructor; it is passed to the analytics calls.
     */
    private Context context;
    /**
     * The popup from the most recent anchor tap; null until the first tap, so each use checks it
     * first.
     */
    private PopupWindow popupWindow;
    private OnMapSwitchListener listener;
    private RadioGroup radioGroup;
    private RadioButton officialMapButton;

    public MapSwitchView(Context context) {
        super(context);
        init(context, null);
    }

    public MapSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context, attrs);
    }

    public MapSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Draws this view in a software layer instead of a hardware-accelerated one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 锚点布局
        View itemView = LayoutInflater.from(context).inflate(R.layout.map_switch_menu_item_layout, null);
        // The lookup runs inside the inflated item rather than in this layout, because the item
        // has not been added yet.
        anchorText = findViewById(R.id.map_switch_tv, itemView);
        // 添加到父布局
        addView(itemView);
        bindClickListener();
    }


    private void bindClickListener(){
        anchorText.setOnClickListener(this);
    }

    /**
     * The generic return type is inferred from the assignment target, so callers need no cast.
     */
    private <T extends View> T findViewById(int id, View itemView) {
        return itemView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_switch_tv:
                showSubMenu(v);
                break;
        }
    }

    private void showSubMenu(View v) {
        View subMenuView = LayoutInflater.from(getContext()).inflate(R.layout.map_switch_submenu_layout, null);
        radioGroup = (RadioGroup) subMenuView.findViewById(R.id.map_switch_rg);
        officialMapButton = (RadioButton) subMenuView.findViewById(R.id.offical_map_rb);
        standardMapButton = (RadioButton) subMenuView.findViewById(R.id.standard_map_rb);

        // The button is pre-checked before the change listener is attached, so this setChecked
        // does not fire a selection. Values other than 1 or 2 leave neither button checked.
        switch (mapType) {
            case 1:
                officialMapButton.setChecked(true);
                break;
            case 2:
                standardMapButton.setChecked(true);
                break;
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.offical_map_rb:
                        MobclickAgent.onEvent(context, "OfficalMap");
                        if (listener != null) {
                            listener.onOfficialMapSelected();
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        break;
                    case R.id.standard_map_rb:
                        MobclickAgent.onEvent(context, "StandardMap");
                        if (listener != null) {
                            listener.onStandardMapSelected();
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });

        int width = DensityUtil.dpToPx(136, getContext());
        int height = DensityUtil.dpToPx(50, getContext());

        // A popup still on screen is dismissed before the field is replaced, so it is not left
        // showing with no reference.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(subMenuView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A focusable, outside-touchable popup with a non-null background is dismissed by an
        // outside touch or the back key; older platform versions need the background for this.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        DensityUtil.dpToPx(2, getContext());
        // x is the anchor's left edge minus the popup width plus 1, so the popup's right edge sits
        // just inside the anchor's left edge at the anchor's top; e.g. an anchor at x=900 with a
        // 408 px popup (136 dp at density 3) gives 493.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth() + 1, location[1]);

    }

    /**
     * Stores the type and, if the popup is open, checks the matching button. The change listener
     * is attached by then, so a change of checked button also fires the listener callback and
     * dismisses the popup.
     */
    public void setMapType(int mapType) {
        this.mapType = mapType;

        if (popupWindow != null && popupWindow.isShowing()) {
            switch (this.mapType) {
                case 1:
                    officialMapButton.setChecked(true);
                    break;
                case 2:
                    standardMapButton.setChecked(true);
                    break;
            }
        }
    }

    /**
     * One callback per map choice; a check change calls one of them.
     */
    public interface OnMapSwitchListener {
        void onStandardMapSelected();

        void onOfficialMapSelected();
    }

    /**
     * May be null; each callback call is guarded by a null check.
     */
    public void setOnMapSwitchListener(OnMapSwitchListener listener) {
        this.listener = listener;
    }
}
