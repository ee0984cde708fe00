/*
 * Lists the loading modes: pull-down only, load-more only, both, or neither.
 */
package com.bramevan.evaluationsystem.modulebase.base;

import java.io.Serializable;


public enum EnumLoadMethod implements Serializable {
    ONLY_PULL_DOWN, ONLY_LOAD_MORE, ALL, NONE;
}
