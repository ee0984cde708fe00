/*
 * Raw Event with no payload, built only from a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class PendingOrderEvent extends Event {
    public PendingOrderEvent() {
        super("刷新接车");
    }
}
