/*
 * Renders each PortCity as one text row whose background shade depends on the column depth and on
 * whether the row is the selected one. getView reuses row views through a ViewHolder stored in the
 * view's tag. setSelectedPosition clamps the highlight index to the current list.
 */
package com.android.jietian.seaeasily.View.portselect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.bean.PortCity;

import java.util.List;

public class PortListAdapter extends BaseListAdapter<PortCity> {

    /**
     * Cached in the row's tag so a recycled row skips the findViewById lookup.
     */
    private static class ViewHolder {
        private TextView nameView;
    }

    private int selectedPosition = -1;

    // list depth: 0 province, 1 city, 2 port; picks the background shades
    private int level;

    public PortListAdapter(Context ctx, List<PortCity> items, int level) {
        super(ctx, items);
        this.level = level;
    }

    /**
     * Any index outside the list becomes -1. With 3 items, p=3 and p=-2 both become -1 while p=1
     * stays 1, and an empty or null list always gives -1.
     */
    public void setSelectedPosition(int p) {
        this.selectedPosition = p;

        if (this.items == null || this.items.size() == 0) {
            this.selectedPosition = -1;
        } else if (p >= this.items.size()) {
            this.selectedPosition = -1;
        } else if (p < 0) {
            this.selectedPosition = -1;
        }
    }

    @Override
    public View getView(int p, View v, ViewGroup parent) {
        ViewHolder holder;

        if (v == null) {
            holder = new ViewHolder();

            // A null parent means the root layout params from the XML are not applied. rootView is
            // then set to this new row so the inherited findView searches it.
            v = this.inflater.inflate(R.layout.adapter_linkage, null);
            this.rootView = v;

            holder.nameView = this.findView(R.id.tv_name);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        PortCity item = this.items.get(p);
        // Null items, null names and names that are blank after trimming all display as empty
        // text.
        if (item == null || item.getName() == null || item.getName().trim().equals("")) {
            holder.nameView.setText("");
        } else {
            holder.nameView.setText(item.getName());
        }

        // Fully transparent; this stays in place for any level other than 0, 1 or 2.
        int color = 0x00000000;
        if (p == this.selectedPosition) {
            // A selected row's shade equals the unselected shade of the next deeper column. For
            // example, #E5E5E5 on a selected province matches the unselected city rows, and
            // #D9D9D9 on a selected city matches the unselected ports.
            switch (this.level) {
                case 0:
                    color = Color.parseColor("#E5E5E5");
                    break;
                case 1:
                    color = Color.parseColor("#D9D9D9");
                    break;
                case 2:
                    color = Color.parseColor("#C9C9C9");
                    break;
                default:
                    break;
            }
        } else {
            switch (this.level) {
                case 0:
                    color = Color.parseColor("#F6F6F6");
                    break;
                case 1:
                    color = Color.parseColor("#E5E5E5");
                    break;
                case 2:
                    color = Color.parseColor("#D9D9D9");
                    break;
                default:
                    break;
            }
        }
        holder.nameView.setBackgroundColor(color);

        return v;
    }

}
