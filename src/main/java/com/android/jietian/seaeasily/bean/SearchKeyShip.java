package com.android.jietian.seaeasily.bean;

/**
 * A ship search hit; its fields are the ship itself.
 */
public class SearchKeyShip {
    /**
     * Id of the hit in the search index; fields holds the ship record and stays null until set.
     */
    private String elasticsearchId;
    private SearchShip fields;

    public String getElasticsearchId() {
        return elasticsearchId;
    }

    public void setElasticsearchId(String elasticsearchId) {
        this.elasticsearchId = elasticsearchId;
    }

    public SearchShip getFields() {
        return fields;
    }

    public void setFields(SearchShip fields) {
        this.fields = fields;
    }
}
