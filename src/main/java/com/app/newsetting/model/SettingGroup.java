/*
 * Mutable model for a collapsible settings group keyed at construction, holding a title, an
 * expanded flag that starts false, and item strings.
 */
package com.app.newsetting.model;

import java.util.ArrayList;

public class SettingGroup {

    private boolean expanded = false;
    private String key;
    private String title;

    public ArrayList<String> getItems() {
        return items;
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    /**
     * Null until setItems is called; the list is stored as given, not copied, so outside changes
     * show through.
     */
    private ArrayList<String> items;

    public SettingGroup(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public String getKey() {
        return key;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
