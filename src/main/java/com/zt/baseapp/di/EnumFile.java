/*
 * Annotation kept only in source, whose string constants name directory kinds such as root, cache,
 * network and files.
 */
package com.zt.baseapp.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用于区分各文件目录
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EnumFile {
    String EXTERIOR = "";
    String ROOT = "root";
    String CACHE = "cache";
    String NETWORK = "network";
    String FILES = "files";
}
