/*
 * Holds a search-key response made of two string-to-string maps, urls and names, and a
 * SearchKeyData holding five typed lists. The five string constants match the field names of
 * SearchKeyData exactly, so code can name a category by its constant and find the matching list.
 * The class itself does no lookup and does not link the maps to the lists.
 */
package com.android.jietian.seaeasily.bean;

import java.util.List;
import java.util.Map;

/**
 * 搜索中文按键Bean
 */
public class SearchKey {

    public static final String SHIP = "aisship";
    public static final String NAVIGATION = "navigationinfo";
    public static final String FISHERY = "fisheriesnotice";
    public static final String RESCUENOTICE = "rescuenotice";
    public static final String UTIL = "apputils";

    /**
     * Both maps are plain references returned as given; nothing here keys them by the constants
     * above or checks that a key is present.
     */
    private Map<String, String> urls;
    private Map<String, String> names;
    private SearchKeyData data;

    /**
     * SearchKeyData is a non-static inner class, so creating one directly needs an enclosing
     * SearchKey instance (outer.new SearchKeyData()). Its five lists stay null until set, so
     * callers must check each one before iterating.
     */
    public class SearchKeyData {
        private List<SearchKeyShip> aisship;
        private List<SearchKeyNavigation> navigationinfo;
        private List<SearchKeyFishery> fisheriesnotice;
        private List<SearchKeyRescue> rescuenotice;
        private List<SearchKeyUtil> apputils;

        public List<SearchKeyShip> getAisship() {
            return aisship;
        }

        public void setAisship(List<SearchKeyShip> aisship) {
            this.aisship = aisship;
        }

        public List<SearchKeyNavigation> getNavigationinfo() {
            return navigationinfo;
        }

        public void setNavigationinfo(List<SearchKeyNavigation> navigationinfo) {
            this.navigationinfo = navigationinfo;
        }

        public List<SearchKeyFishery> getFisheriesnotice() {
            return fisheriesnotice;
        }

        public void setFisheriesnotice(List<SearchKeyFishery> fisheriesnotice) {
            this.fisheriesnotice = fisheriesnotice;
        }

        public List<SearchKeyRescue> getRescuenotice() {
            return rescuenotice;
        }

        public void setRescuenotice(List<SearchKeyRescue> rescuenotice) {
            this.rescuenotice = rescuenotice;
        }

        public List<SearchKeyUtil> getApputils() {
            return apputils;
        }

        public void setApputils(List<SearchKeyUtil> apputils) {
            this.apputils = apputils;
        }
    }

    public Map<String, String> getUrls() {
        return urls;
    }

    public void setUrls(Map<String, String> urls) {
        this.urls = urls;
    }

    public Map<String, String> getNames() {
        return names;
    }

    public void setNames(Map<String, String> names) {
        this.names = names;
    }

    public SearchKeyData getData() {
        return data;
    }

    public void setData(SearchKeyData data) {
        this.data = data;
    }
}
