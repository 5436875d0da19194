/*
 * One entry of a search list, combining a type code and a name with one slot for each kind of
 * payload. The class does not tie the type code to any slot, and it does not stop several slots
 * from being set at once, so readers must pick the slot that matches getType themselves.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * 搜索按键Bean，是SearchKey解析后的结果
 */
public class SearchKeyItem {

    /**
     * The codes run from 1 to 6; an item whose type was never set holds 0, which matches none of
     * them.
     */
    public static final int SEARCH_KEY_TITLE = 1;
    public static final int SEARCH_KEY_SHIP = 2;
    public static final int SEARCH_KEY_NAVIGATION = 3;
    public static final int SEARCH_KEY_FISHERY = 4;
    public static final int SEARCH_KEY_RESCUE = 5;
    public static final int SEARCH_KEY_FUNCTION = 6;

    private int type;
    private String name;
    private SearchKeyShip ship;
    private SearchKeyNavigation navigation;
    private SearchKeyFishery fishery;
    private SearchKeyRescue rescue;
    /**
     * Unlike the four single-object slots, utils holds a whole list, so one item can carry many
     * SearchKeyUtil entries.
     */
    private List<SearchKeyUtil> utils;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SearchKeyShip getShip() {
        return ship;
    }

    public void setShip(SearchKeyShip ship) {
        this.ship = ship;
    }

    public SearchKeyNavigation getNavigation() {
        return navigation;
    }

    public void setNavigation(SearchKeyNavigation navigation) {
        this.navigation = navigation;
    }

    public SearchKeyFishery getFishery() {
        return fishery;
    }

    public void setFishery(SearchKeyFishery fishery) {
        this.fishery = fishery;
    }

    public SearchKeyRescue getRescue() {
        return rescue;
    }

    public void setRescue(SearchKeyRescue rescue) {
        this.rescue = rescue;
    }

    public List<SearchKeyUtil> getUtils() {
        return utils;
    }

    public void setUtils(List<SearchKeyUtil> utils) {
        this.utils = utils;
    }
}
