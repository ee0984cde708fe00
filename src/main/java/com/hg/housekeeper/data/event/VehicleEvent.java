/*
 * Event carrying a vehicle license recognition result as VehicleBaseInfo, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.module.ui.identify.vehicle.VehicleBaseInfo;
import com.zt.baseapp.model.Event;

/**
 * 更新行驶证结果
 */

public class VehicleEvent extends Event<VehicleBaseInfo> {
    public VehicleEvent(VehicleBaseInfo data) {
        super(data, "行驶证识别结果");
    }
}
