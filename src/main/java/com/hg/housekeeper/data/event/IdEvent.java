/*
 * Event wrapping one Integer, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class IdEvent extends Event<Integer> {
    public IdEvent(Integer data) {
        super(data);
    }
}
