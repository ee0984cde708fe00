/*
 * Contract for tracking which swipe rows are open, by position or by layout, and for opening,
 * closing and removing them. It also exposes the Attributes.Mode value, Single or Multiple, that
 * the manager works under.
 */
package com.module.huaxiang.widge.interfaces;

import com.module.huaxiang.widge.SwipeLayout;
import com.module.huaxiang.widge.util.Attributes;

import java.util.List;

public interface SwipeItemMangerInterface {
    public void openItem(int position);
    public void closeItem(int position);

    public void closeAllExcept(SwipeLayout layout);

    public void closeAllItems();

    public List<Integer> getOpenItems();

    public List<SwipeLayout> getOpenLayouts();

    public void removeShownLayouts(SwipeLayout layout);

    public boolean isOpen(int position);

    public Attributes.Mode getMode();

    public void setMode(Attributes.Mode mode);
}
