/*
 * Lets a fragment set the host's title and select an item by position.
 */
package com.drarano.nucliasconnect.callbacks;

public interface NavigationCallbacks {

    void setTitle(String title);

    void selectItem(int position);

}
