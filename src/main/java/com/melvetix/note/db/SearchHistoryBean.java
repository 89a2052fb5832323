/*
 * LitePal-persisted record that holds one search string; LitePalSupport supplies save and query.
 */
package com.melvetix.note.db;

import org.litepal.crud.LitePalSupport;

public class SearchHistoryBean extends LitePalSupport {

    private String search_name;

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
    }

}
