/*
 * Four ways a page may load: pull-down only, load-more only, both, or neither.
 */
package com.hg.housekeeper.module.ui;

import java.io.Serializable;

/**
 * 枚举  页面加载方式
 */
public enum EnumLoadMethod implements Serializable {
  ONLY_PULL_DOWN, ONLY_LOAD_MORE, ALL, NONE
}
