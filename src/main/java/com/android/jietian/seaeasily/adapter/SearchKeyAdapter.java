/*
 * Builds a mixed search-result list where each SearchKeyItem becomes one of six kinds of row.
 * Every row shares one layout that holds a title plus one view per kind. getView hides all six
 * views, then switches on the item type to show and fill only the matching one, passing it the
 * current keyword. Clicks inside those views are forwarded through the notify methods to a single
 * SearchKeyListener, and notice clicks are tagged with a fixed type string. Title rows report
 * themselves as disabled.
 */
package com.android.jietian.seaeasily.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallavia.android.ehh.fishery.R;

import com.android.jietian.seaeasily.View.portselect.BaseListAdapter;
import com.android.jietian.seaeasily.View.search.SearchFisheryItemView;
import com.android.jietian.seaeasily.View.search.SearchFunctionView;
import com.android.jietian.seaeasily.View.search.SearchNavigationItemView;
import com.android.jietian.seaeasily.View.search.SearchRescueItemView;
import com.android.jietian.seaeasily.View.search.SearchShipItemView;
import com.android.jietian.seaeasily.bean.SearchKeyFishery;
import com.android.jietian.seaeasily.bean.SearchKeyItem;
import com.android.jietian.seaeasily.bean.SearchKeyNavigation;
import com.android.jietian.seaeasily.bean.SearchKeyRescue;
import com.android.jietian.seaeasily.bean.SearchKeyShip;
import com.android.jietian.seaeasily.bean.SearchKeyUtil;
import com.android.jietian.seaeasily.util.StringUtils;

import java.util.List;

public class SearchKeyAdapter extends BaseListAdapter<SearchKeyItem> {

    /**
     * Read on each getView call and passed to the ship, navigation, fishery and rescue views; rows
     * already drawn keep the old keyword until they are bound again.
     */
    private String keyword;
    /**
     * May be null, in which case every notify method drops the click.
     */
    private SearchKeyListener listener;

    public SearchKeyAdapter(Context context, List<SearchKeyItem> items) {
        super(context, items);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public boolean isEnabled(int position) {
       // Type 1 rows are section titles, so reporting them disabled keeps the list from treating
       // them as clickable items.
       return (items.get(position).getType() != 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchKeyViewHolder holder;

        if (convertView == null) {
            holder = new SearchKeyViewHolder();

            convertView = inflater.inflate(R.layout.adapter_search_key_v2, null);
            // rootView is set to the new row before the findView calls below.
            rootView = convertView;

            holder.title = findView(R.id.tv_title);
            holder.ship = findView(R.id.v_ship);
            holder.navigation = findView(R.id.v_navigation);
            holder.fishery = findView(R.id.v_fishery);
            holder.rescue = findView(R.id.v_rescue);
            holder.functions = findView(R.id.v_fun);

            convertView.setTag(holder);
        } else {
            holder = (SearchKeyViewHolder) convertView.getTag();
        }

        // A recycled row may still show the view of another type, so all six are hidden first; a
        // null item or an unknown type then leaves an empty row.
        holder.title.setVisibility(View.GONE);
        holder.ship.setVisibility(View.GONE);
        holder.navigation.setVisibility(View.GONE);
        holder.fishery.setVisibility(View.GONE);
        holder.rescue.setVisibility(View.GONE);
        holder.functions.setVisibility(View.GONE);

        SearchKeyItem item = items.get(position);
        if (item != null) {
            // item type: 1 title, 2 ship, 3 navigation, 4 fishery, 5 rescue, 6 functions
            switch (item.getType()) {
                case 1:
                    bindTitle(holder, item.getName());
                    break;
                case 2:
                    bindShip(holder, item.getShip());
                    break;
                case 3:
                    bindNavigation(holder, item.getNavigation());
                    break;
                case 4:
                    bindFishery(holder, item.getFishery());
                    break;
                case 5:
                    bindRescue(holder, item.getRescue());
                    break;
                // Function rows take a list from getUtils rather than a single object.
                case 6:
                    bindFunctions(holder, item.getUtils());
                    break;
            }
        }

        return convertView;
    }

    private void bindTitle(SearchKeyViewHolder holder, String title) {
        // An empty or null title leaves the title hidden, so the row shows nothing.
        if (!StringUtils.isEmpty(title)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }
    }

    private void bindShip(SearchKeyViewHolder holder, final SearchKeyShip item) {
        if (item != null) {
            holder.ship.setVisibility(View.VISIBLE);
            holder.ship.bindData(item, keyword);
            // A listener is attached on every bind, so a recycled view forwards clicks for the
            // item it now shows, not the one it showed before.
            holder.ship.setOnShipItemClickListener(new SearchShipItemView.ShipItemClickListener() {
                @Override
                public void onPhoneClick(String name) {
                    notifyItemClick(name);
                }

                @Override
                public void onShipClick(SearchKeyShip item) {
                    notifyShipClick(item);
                }
            });
        }
    }

    private void bindNavigation(SearchKeyViewHolder holder, SearchKeyNavigation item) {
        if (item != null) {
            holder.navigation.setVisibility(View.VISIBLE);
            holder.navigation.bindItem(item, keyword);
            holder.navigation.setOnSearchNavigationItemClickListener(new SearchNavigationItemView.NavigationItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    // The type string tells the listener which kind of notice the id belongs to;
                    // fishery and rescue rows pass their own strings.
                    notifyInfoClick("navigationinfo", id);
                }
            });
        }
    }

    private void bindFishery(SearchKeyViewHolder holder, SearchKeyFishery item) {
        if (item != null) {
            holder.fishery.setVisibility(View.VISIBLE);
            holder.fishery.bindItem(item, keyword);
            holder.fishery.setOnSearchFisheryItemClickListener(new SearchFisheryItemView.FisheryItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    notifyInfoClick("fisheriesnotice", id);
                }
            });
        }
    }

    private void bindRescue(SearchKeyViewHolder holder, SearchKeyRescue item) {
        if (item != null) {
            holder.rescue.setVisibility(View.VISIBLE);
            holder.rescue.bindData(item, keyword);
            holder.rescue.setOnSearchFisheryItemClickListener(new SearchRescueItemView.RescueItemClickListener() {
                @Override
                public void onItemClick(String id) {
                    notifyInfoClick("rescuenotice", id);
                }
            });
        }
    }

    private void bindFunctions(SearchKeyViewHolder holder, List<SearchKeyUtil> items) {
        // A null or empty list leaves the functions view hidden.
        if (items != null && !items.isEmpty()) {
            holder.functions.setVisibility(View.VISIBLE);
            // Unlike the other kinds, function rows are bound without the keyword.
            holder.functions.bindItems(items);
            holder.functions.setOnFunctionItemClickListener(new SearchFunctionView.FunctionItemClickListener() {
                @Override
                public void onItemClick(String parentName, String name, int resId,
                                        int category, String parentId, String id,
                                        String cardNum) {
                    // The argument order changes here: the view reports (parentName, name, resId,
                    // category, ...), while the listener receives (resId, category, name,
                    // parentName, ...).
                    notifyFunctionClick(resId, category, name, parentName,
                            parentId, id, cardNum);
                }
            });
        }
    }

    private static class SearchKeyViewHolder {
        private TextView title;
        private SearchShipItemView ship;
        private SearchNavigationItemView navigation;
        private SearchFisheryItemView fishery;
        private SearchRescueItemView rescue;
        private SearchFunctionView functions;
    }

    public void setListener(SearchKeyListener l) {
        listener = l;
    }

    /**
     * Each notify method does nothing when no listener has been set.
     */
    private void notifyItemClick(String name) {
        if (listener != null) {
            listener.onPhoneClick(name);
        }
    }

    private void notifyShipClick(SearchKeyShip item) {
        if (listener != null) {
            listener.onShipClick(item);
        }
    }

    private void notifyInfoClick(String type, String id) {
        if (listener != null) {
            listener.onInfoClick(type, id);
        }
    }

    private void notifyFunctionClick(int resId, int category, String name,
                                     String parentName, String parentId, String id, String cardNum) {
        if (listener != null) {
            listener.onFunctionClick(resId, category, name,
                    parentName, parentId, id, cardNum);
        }
    }


    /**
     * Receives the clicks forwarded from every row kind; the type passed to onInfoClick is
     * "navigationinfo", "fisheriesnotice" or "rescuenotice".
     */
    public interface SearchKeyListener {
        void onPhoneClick(String name);

        void onShipClick(SearchKeyShip item);

        void onInfoClick(String type, String id);

        void onFunctionClick(int resId, int category, String name, String parentName, String parentId, String id, String cardNum);
    }
}
