/*
 * Raw Event with no payload, built only from a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class RefreshEvent extends Event {
    public RefreshEvent() {
        super("刷新");
    }
}
