/*
 * Binds search points into history or collection rows, showing a name, coordinates and an icon
 * chosen by collection state and point type. The coordinate style is read from preferences once,
 * in the constructor, so an adapter built before the setting changes keeps the old style. Every
 * branch of onBindItem sets the content text, location text and icon, which keeps recycled rows
 * from showing an earlier item's values.
 */
package com.android.jietian.seaeasily.ui.activity.collectionHistory.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.ui.activity.collectionHistory.bean.SearchPoint;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.CoordinateFormat;

import java.util.List;

public class SearchPointAdapter extends
        BaseHistoryAdapter<SearchPoint> {
    /**
     * True selects raw decimal degrees with N and E suffixes; false selects the CoordinateFormat
     * style.
     */
    private boolean latLonMode;
    public SearchPointAdapter(List<SearchPoint> models, Context context,
                              int type) {
        super(models, context, type);
        latLonMode = ConfigPreferences.getInstance(context)
                .getBoolean2("showlatmode");
    }

    @Override
    protected void onItemViewHolderCreated(ItemViewHolder holder) {
        holder.itemLayout.setOnClickListener(this);
        holder.moreImage.setOnClickListener(this);
    }

    @Override
    protected void onBindItem(ItemViewHolder holder, int position) {
        holder.itemLayout.setTag(position);
        holder.moreImage.setTag(position);
        if (viewType == 0){
            // In the history list, points with collection 1 or 2 can show a name and a type icon;
            // all other values are shown by coordinates alone in the else branch.
            if (items.get(position).getCollection() == 1 || items.get(position).getCollection() == 2) {
                String pos;
                if (!latLonMode) {
                    pos = CoordinateFormat.formatLatitude(items.get(position).getLat()) + " "
                            + CoordinateFormat.formatLongitude(items.get(position).getLon());
                } else {
                    // Raw mode only appends suffixes, so lat 30.5 and lon 122.25 become "30.5N
                    // 122.25E " with a trailing space.
                    pos = items.get(position).getLat() + "N " +
                            items.get(position).getLon() + "E ";
                }
                // With a name, the name becomes the main text and the coordinates move to the
                // location line, for example "(30.5N 122.25E )"; without one, the coordinates stay
                // the main text and the collected icon is used.
                if (items.get(position).getName() != null && !items.get(position).getName().equals("")) {
                    holder.locationText.setText("(" + pos + ")");
                    pos = items.get(position).getName();
                    // Types 1, 2 and 3 each have their own icon; 0 and any unlisted type share the
                    // drag-select icon.
                    switch (items.get(position).getType()) {
                        case 1:
                            holder.stateImage.setImageResource(R.drawable.search_other);
                            break;
                        case 2:
                            holder.stateImage.setImageResource(R.drawable.search_ship);
                            break;
                        case 3:
                            holder.stateImage.setImageResource(R.drawable.search_fish);
                            break;
                        case 0:
                        default:
                            holder.stateImage.setImageResource(R.drawable.search_drag_select);
                    }
                } else {
                    holder.locationText.setText("");
                    holder.stateImage.setImageResource(R.drawable.collection_default_icon);
                }
                holder.contentText.setText(pos);
            }else {
                String position2;
                if (!latLonMode) {
                    position2 = CoordinateFormat.formatLatitude(items.get(position).getLat()) + " "
                            + CoordinateFormat.formatLongitude(items.get(position).getLon());
                } else {
                    position2 = items.get(position).getLat() + "N " +
                            items.get(position).getLon() + "E ";
                }
                // The placeholder shows only if the formatter returned an empty string; raw mode
                // always yields at least the suffixes.
                if (TextUtils.isEmpty(position2))
                    position2 = "未知";
                // Collection 0 shows the uncollected icon; any value other than 0, 1 or 2 reaches
                // the else branch and shows the collected icon.
                if (items.get(position).getCollection() == 0) {
                    holder.stateImage.setImageResource(R.drawable.uncollection_default_icon);
                    holder.contentText.setText(position2);
                    holder.locationText.setText("");

                } else {
                    holder.stateImage.setImageResource(R.drawable.collection_default_icon);
                    holder.contentText.setText(position2);
                    holder.locationText.setText("");
                }
            }
        }else {
            // In the collection list, the name is the main text, or a placeholder when it is null
            // or empty, and the coordinates always go to the location line, here with no trailing
            // space.
            String str = "未命名";
            if (!TextUtils.isEmpty(items.get(position).getName())) {
                str = items.get(position).getName();
            }
            holder.contentText.setText(str);
            if (!latLonMode) {
                str = CoordinateFormat.formatLatitude(items.get(position).getLat()) + " "
                        + CoordinateFormat.formatLongitude(items.get(position).getLon());
            } else {
                str = items.get(position).getLat() + "N " +
                        items.get(position).getLon() + "E";
            }
            holder.locationText.setText(str);
            // This uses the same type-to-icon mapping as the named history case above.
            switch (items.get(position).getType()) {
                case 1:
                    holder.stateImage.setImageResource(R.drawable.search_other);
                    break;
                case 2:
                    holder.stateImage.setImageResource(R.drawable.search_ship);
                    break;
                case 3:
                    holder.stateImage.setImageResource(R.drawable.search_fish);
                    break;
                case 0:
                default:
                    holder.stateImage.setImageResource(R.drawable.search_drag_select);
            }
        }
    }
}
