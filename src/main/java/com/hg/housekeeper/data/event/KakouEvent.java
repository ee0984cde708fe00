/*
 * Raw Event carrying an untyped List as data, plus an int type code kept in mType.
 */
package com.hg.housekeeper.data.event;

import com.zt.baseapp.model.Event;

import java.util.List;

public class KakouEvent extends Event {
    public int mType;

    public KakouEvent(int type, List data) {
        super(data, "更新卡扣付款列表和项目扣卡列表");
        this.mType = type;
    }
}
