/*
 * Event wrapping one String, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class SortEvent extends Event<String> {
    public SortEvent(String data) {
        super(data);
    }
}
