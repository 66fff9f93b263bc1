/*
 * Callback that receives a device entry updated at a list position.
 */
package com.drarano.nucliasconnect.callbacks;

import com.drarano.nucliasconnect.model.DeviceEntry;

public interface ItemUpdateListener {

    void onItemUpdated(int position, DeviceEntry device);

}
