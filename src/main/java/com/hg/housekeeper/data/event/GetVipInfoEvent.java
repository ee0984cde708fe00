/*
 * Raw Event carrying a CardReport for the member report header, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.CardReport;
import com.zt.baseapp.model.Event;

public class GetVipInfoEvent extends Event {
    public GetVipInfoEvent(CardReport cardReport) {
        super(cardReport,"更新会员报表头部信息");
    }
}
