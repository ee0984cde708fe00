/*
 * Event carrying one SupperWageDetail.WageDetail entry, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.SupperWageDetail;
import com.zt.baseapp.model.Event;

public class MonthWageDetailEvent extends Event<SupperWageDetail.WageDetail> {
    public MonthWageDetailEvent(SupperWageDetail.WageDetail data) {
        super(data);
    }
}
