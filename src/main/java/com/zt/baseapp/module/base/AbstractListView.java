package com.zt.baseapp.module.base;

import java.util.List;

/**
 * 用于加载列表的view
 * @param <D> 加载的数据类型
 */
public interface AbstractListView <D> extends AbstractBaseView {

    /** 显示错误页面(替代普通的showError(Throwable e)方法) */
    void showLoadingRetry(int successHintMsg, String msg);

    /** 展示loading页面 */
    void showLoadingPage();

    /** 展示loading空面(数据为空) */
    void showLoadingEmpty();

    /** 展示loading内容 */
    void showLoadingContent();

    /**
     * 显示所有列表项
     * @param isRefresh 是否是刷新(还是加载更多) ?  refresh : loadMore
     * @param items 要展示的数据
     */
    void showListItems(boolean isRefresh, List<D> items) ;

    /**
     * 展示加载更多的状态
     * @param status 加载更多的状态码
     * @param msg
     */
    void showLoadMoreState(int status, String msg);
}
