/*
 * Local error codes: LOCAL_EMPTY is decimal 1000, and the rest run one after another from 0x10100
 * to 0x10102.
 */
package com.zt.baseapp.base;

/**
 * 错误代码。分段落侧重不同错误
 */
public interface ErrorCode {
    /** 本地异常 */
    public static final int LOCAL_EMPTY = 1000;
    public static final int LOCAL_UNKNOWN_ERROR = 0x10100;
    public static final int LOCAL_NO_NETWORK = 0x10101;
    public static final int LOCAL_TIMEOUT_ERROR = 0x10102;
}
