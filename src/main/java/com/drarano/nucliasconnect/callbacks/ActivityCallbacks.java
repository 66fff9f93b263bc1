/*
 * Lets a fragment set the host's title and toggle its edit mode.
 */
package com.drarano.nucliasconnect.callbacks;

public interface ActivityCallbacks {

    void setTitle(String title);

    void setEditMode(boolean enabled);

}
