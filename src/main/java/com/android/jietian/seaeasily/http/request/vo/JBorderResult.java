/*
 * Carries a border query result: a list of border type names and a list of border areas, each read
 * and replaced through plain getters and setters.
 */
package com.android.jietian.seaeasily.http.request.vo;

import java.util.List;

/**
 * 边界结果
 */
public class JBorderResult {

    //边界类型
    private List<JAreaBorderName> typeName;

    //边界
    private List<JAreaBorder> list;

    public List<JAreaBorderName> getTypeName() {
        return typeName;
    }

    public void setTypeName(List<JAreaBorderName> typeName) {
        this.typeName = typeName;
    }

    public List<JAreaBorder> getList() {
        return list;
    }

    public void setList(List<JAreaBorder> list) {
        this.list = list;
    }
}
