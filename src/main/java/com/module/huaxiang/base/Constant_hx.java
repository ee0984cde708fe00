/*
 * Page size that BaseListPresenter_hx uses to detect a list's last page.
 */
package com.module.huaxiang.base;

/**
 * 常量
 */
public interface Constant_hx {
    int PAGE_SIZE = 10;
}
