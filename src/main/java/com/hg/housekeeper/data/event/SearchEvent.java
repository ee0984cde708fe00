/*
 * Event carrying a search string, passed to Event under a fixed label.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

public class SearchEvent extends Event<String> {
    public SearchEvent(String data) {
        super(data, "搜索");
    }
}
