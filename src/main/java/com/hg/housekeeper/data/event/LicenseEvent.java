/*
 * Event carrying a driver's license scan result as LicenseBaseInfo, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.hg.housekeeper.module.ui.identify.license.LicenseBaseInfo;
import com.zt.baseapp.model.Event;

/**
 * 更新驾驶证扫描结果
 */

public class LicenseEvent extends Event<LicenseBaseInfo> {
    public LicenseEvent(LicenseBaseInfo data) {
        super(data, "驾驶证扫描结果");
    }
}
