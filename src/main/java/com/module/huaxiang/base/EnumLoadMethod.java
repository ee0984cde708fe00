package com.module.huaxiang.base;

import java.io.Serializable;

/**
 * Which list gestures a screen enables; Serializable so it can be passed in a Bundle or Intent.
 */
public enum EnumLoadMethod implements Serializable {
    ONLY_PULL_DOWN, // 只下拉刷新
    ONLY_LOAD_MORE, // 只加载更多
    ALL,            // 下拉刷新 加载更多
    NONE,           // 没有下拉刷新 加载更多
}
