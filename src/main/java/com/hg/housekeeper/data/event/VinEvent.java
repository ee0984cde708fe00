/*
 * Event carrying a CarModelInfo from a frame number scan, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.data.model.CarModelInfo;
import com.zt.baseapp.model.Event;

public class VinEvent extends Event<CarModelInfo> {
    public VinEvent(CarModelInfo data) {
        super(data, "车架号扫描结果");
    }
}
