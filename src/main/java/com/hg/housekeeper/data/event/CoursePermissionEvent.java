/*
 * Event wrapping one Boolean, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class CoursePermissionEvent extends Event<Boolean> {
    public CoursePermissionEvent(Boolean data) {
        super(data);
    }
}
