/*
 * Raw Event carrying an int group id, boxed, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class GetSummaryEvent extends Event {
    public GetSummaryEvent(int groupId) {
        super(groupId,"获取概况");
    }
}
