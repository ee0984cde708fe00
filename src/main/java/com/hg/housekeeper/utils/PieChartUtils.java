/*
 * Copies the given BiliEntity items into a new list in order, leaving out any whose value is
 * exactly zero.
 */
package com.hg.housekeeper.utils;

import com.hg.housekeeper.data.model.BiliEntity;

import java.util.ArrayList;
import java.util.List;

public class PieChartUtils {
    /**
     * 过滤掉数值为0的数据项
     */
    public static List addEntity(BiliEntity... entities) {
        List<BiliEntity> list = new ArrayList<>();
        for (BiliEntity entity : entities) {
            // This is an exact float comparison, so 0.001f is kept.
            if (entity.value != 0f) {
                list.add(entity);
            }
        }
        return list;
    }
}
