/*
 * Pages through device setups: a count, animation state, moving or scrolling to a position, and
 * item lookup.
 */
package com.drarano.nucliasconnect.callbacks;

import com.drarano.nucliasconnect.model.DeviceSetup;

public interface PageController {

    int getCount();

    boolean isAnimating();

    void moveTo(int position);

    void scrollTo(int position);

    DeviceSetup getItem(int position);
}
