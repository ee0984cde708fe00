/*
 * Lets a host push new list filters; the detail fragment keeps a value whose argument is null.
 */
package com.hg.housekeeper.module.ui.affair;

public interface IRefreshView {
    void updateAllData(AffairActivity.TimeType month,Integer type,AffairListActivity.LimitDate limitDate,String keyword,Integer customerType);
}
