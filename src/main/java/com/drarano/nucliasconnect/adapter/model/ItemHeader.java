/*
 * Holds a header row's text, set once in the constructor, and reports TYPE_HEADER from getType.
 */
package com.drarano.nucliasconnect.adapter.model;

/**
 * Section header row; its type is TYPE_HEADER.
 */
public class ItemHeader implements Item {
    private String header;

    public ItemHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }
}
