/*
 * Holds the favourite ships the server returns, and each item carries only a numeric id. The list
 * is null until it is set.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * The favourite ships stored on the server.
 */
public class ShipList {
    private List<ShipItem> list;

    public List<ShipItem> getList() {
        return list;
    }

    public void setList(List<ShipItem> list) {
        this.list = list;
    }

    /**
     * A static nested item that keeps only the ship's id.
     */
    public static class ShipItem {
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
