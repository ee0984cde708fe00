/*
 * Event wrapping one Boolean, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class BooleanEvent extends Event<Boolean> {
    public BooleanEvent(Boolean data) {
        super(data);
    }
}
