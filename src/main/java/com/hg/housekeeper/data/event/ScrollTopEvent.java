/*
 * Raw Event with no payload, built only from a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class ScrollTopEvent extends Event {
    public ScrollTopEvent() {
        super("滚动至顶部");
    }
}
