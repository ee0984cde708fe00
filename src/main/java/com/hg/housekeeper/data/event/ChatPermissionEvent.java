/*
 * Event wrapping one Boolean, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class ChatPermissionEvent extends Event<Boolean> {
    public ChatPermissionEvent(Boolean data) {
        super(data);
    }
}
