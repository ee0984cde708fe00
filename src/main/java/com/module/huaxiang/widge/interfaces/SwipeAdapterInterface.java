/*
 * Contract for adapters whose rows are swipe layouts, giving a layout resource id per position and
 * a change notification.
 */
package com.module.huaxiang.widge.interfaces;

public interface SwipeAdapterInterface {

    public int getSwipeLayoutResourceId(int position);

    public void notifyDatasetChanged();
}
