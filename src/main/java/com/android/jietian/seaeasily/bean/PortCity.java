package com.android.jietian.seaeasily.bean;

import java.util.List;

/**
 * A province, a city or a port of the port picker: each level holds the next in list.
 */
public class PortCity {
    private int id;
    private String name;
    /**
     * The next level down. It stays null until set, so the deepest level may hold no list.
     */
    private List<PortCity> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PortCity> getList() {
        return list;
    }

    public void setList(List<PortCity> list) {
        this.list = list;
    }
}
