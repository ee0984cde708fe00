/*
 * Event wrapping one String, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class StringEvent extends Event<String> {
    public StringEvent(String data) {
        super(data);
    }
}
