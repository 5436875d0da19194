/*
 * Shows a list of action rows at the bottom of the screen and hands the picked text back to a
 * listener. setItems builds one TextView row per string, with the dialog itself as the click
 * handler. onClick reads the row's tag, closes the dialog and then calls the listener. Items and
 * listener may be set in either order before a click.
 */
package com.android.jietian.seaeasily.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import java.util.List;

/**
 * 底部弹出的操作菜单，每行一个操作，点中后回调操作名称
 */
public class BottomMenuDialog extends Dialog implements View.OnClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }

    private Activity activity;
    private LinearLayout llItems;
    private OnItemSelectedListener listener;

    public BottomMenuDialog(Activity activity) {
        // setContentView comes before findViewById because the lookup searches the inflated
        // layout. The window is then pinned to the bottom and stretched to full width.
        super(activity, R.style.loading_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_bottom_menu);
        llItems = (LinearLayout) findViewById(R.id.ll_bottom_menu_items);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setItems(List<String> items) {
        // Clears the old rows first, so each call replaces the whole list; null leaves the menu
        // empty.
        llItems.removeAllViews();
        if (items == null) {
            return;
        }
        for (String item : items) {
            // Inflated with llItems as parent but attachToRoot false, so the row keeps the layout
            // params of its own layout and addView then attaches it exactly once.
            TextView tvItem = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_bottom_menu, llItems, false);
            tvItem.setText(item);
            // The tag holds the same string as the text, and onClick reads it back; two equal
            // strings therefore yield the same callback value.
            tvItem.setTag(item);
            tvItem.setOnClickListener(this);
            llItems.addView(tvItem);
        }
    }

    public void setOnSelectListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the callback, so a listener that opens another dialog does so after
        // this one is gone.
        dismiss();
        if (listener != null) {
            listener.onItemSelected((String) v.getTag());
        }
    }
}
