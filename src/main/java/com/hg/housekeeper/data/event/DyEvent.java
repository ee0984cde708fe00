/*
 * Event wrapping one Integer, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class DyEvent extends Event<Integer> {
    public DyEvent(Integer data) {
        super(data);
    }
}
