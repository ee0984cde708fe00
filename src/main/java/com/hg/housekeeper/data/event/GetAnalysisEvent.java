/*
 * Raw Event carrying an int group id, boxed, under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class GetAnalysisEvent extends Event {
    public GetAnalysisEvent(int groupId) {
        super(groupId, "获取分析");
    }
}
