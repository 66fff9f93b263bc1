package com.drarano.nucliasconnect.adapter.model;

/**
 * Switch row: a title and its on/off status; its type is TYPE_SWITCH.
 */
public class ItemSwitch implements Item {
    public String title;
    public boolean status;

    public ItemSwitch(String title, boolean status) {
        this.title = title;
        this.status = status;
    }

    @Override
    public int getType() {
        return TYPE_SWITCH;
    }
}
