/*
 * Raw Event carrying an int group id, boxed, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class GetVipEvent extends Event {
    public GetVipEvent(int groupId) {
        super(groupId,"更新会员报表");
    }
}
