/*
 * Event carrying one SupperWageDetail.WageDetail entry, passed unchanged to the Event constructor.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.SupperWageDetail;
import com.zt.baseapp.model.Event;

public class YearWageDetailEvent extends Event<SupperWageDetail.WageDetail> {
    public YearWageDetailEvent(SupperWageDetail.WageDetail data) {
        super(data);
    }
}
