/*
 * Event carrying one SupperWageDetailOld.WageDetail entry, passed unchanged to the Event
 * constructor.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.SupperWageDetailOld;
import com.zt.baseapp.model.Event;

public class YearWageDetailOldEvent extends Event<SupperWageDetailOld.WageDetail> {
    public YearWageDetailOldEvent(SupperWageDetailOld.WageDetail data) {
        super(data);
    }
}
