/*
 * Raw Event carrying an int group id, boxed, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class GetBusinessEvent extends Event {
    public GetBusinessEvent(int groupId) {
        super(groupId,"更新营业报表");
    }
}
