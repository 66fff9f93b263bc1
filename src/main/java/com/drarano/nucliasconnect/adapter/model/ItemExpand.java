package com.drarano.nucliasconnect.adapter.model;

/**
 * Expand row of one SSID group: its title and the group's index; its type is TYPE_EXPAND.
 */
public class ItemExpand implements Item {
    private String title;
    private int index;

    public ItemExpand(String title, int index) {
        this.title = title;
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int getType() {
        return TYPE_EXPAND;
    }
}
