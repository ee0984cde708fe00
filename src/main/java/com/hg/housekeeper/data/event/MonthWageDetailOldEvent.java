/*
 * Event carrying one SupperWageDetailOld.WageDetail entry, passed unchanged to the Event
 * constructor, without a label.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.SupperWageDetailOld;
import com.zt.baseapp.model.Event;

public class MonthWageDetailOldEvent extends Event<SupperWageDetailOld.WageDetail> {
    public MonthWageDetailOldEvent(SupperWageDetailOld.WageDetail data) {
        super(data);
    }
}
