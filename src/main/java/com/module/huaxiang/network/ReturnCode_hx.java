/*
 * Lists the result codes the server may return, extending the shared ErrorCode set. 0 means
 * success, 400, 403 and 500 reuse HTTP status numbers, and the negative values are business errors
 * for login, orders, redemption and verification codes.
 */
package com.module.huaxiang.network;

import com.zt.baseapp.base.ErrorCode;

/**
 * 返回码，错误码
 */
public interface ReturnCode_hx extends ErrorCode {

    /**
     * 成功返回码
     */
    int SUCCESS = 0;

    /**
     * api不存在/接口不可用/格式错误
     */
    int CONSTRAINT_INVALID = 400;
    /**
     * api接口未授权访问
     */
    int UNAUTHORIZED_ACCESS = 403;
    /**
     * api执行错误
     */
    int RUNTIME_EXCEPTION = 500;
    /**
     * 用户名或密码错误
     */
    int NAME_PASSWORD_ERROR = -1001;
    /**
     * The business codes run from -1000 to -1019 with -1018 left unused, so don't assume that
     * every value in that range exists.
     */
    int ACCOUNT_NO_EXIST = -1002;
    /**
     * 此订单不存在
     */
    int ORDER_DETAIL_NO_EXIST = -1003;
    /**
     * 核销码不正确
     */
    int ORDER_DETAIL_CODE_ERROR = -1004;
    /**
     * 此订单已经核销过了
     */
    int ORDER_DETAIL_EXCHANGED = -1005;
    /**
     * 积分数不足，无法兑换
     */
    int PT_IS_FULL = -1006;
    /**
     * 参数异常
     */
    int PARAM_ERROR = -1007;
    int CJ_IS_FULL = -1008;
    /**
     * 兑换券已达上限
     */
    int HX_IS_FULL = -1009;
    /**
     * 短信验证码错误
     */
    int SMSCODE_ERROR = -1010;
    /**
     * 本月已兑换过一次
     */
    int HAS_IN = -1011;
    /**
     * 之前没兑换或者不是同一个商家
     */
    int HAS_OPEN = -1012;
    /**
     * 已取消
     */
    int ACTIVITY_CANCLE = -1013;
    /**
     * 之前没兑换但不是同一个人
     */
    int HAS_REPLACE_OPEN = -1014;
    /**
     * 不得代客兑换
     */
    int CAN_NO_SELF_REPLACE_OPEN = -1015;
    /**
     * 无权限查看此订单
     */
    int ORDER_DETAIL_NO_PERMISSION = -1016;
    /**
     * 代金券兑换已结束
     */
    int ACTIVITY_CLOSE = -1017;
    /**
     * 非会员兑换——积分金额错误
     */
    int ERROR_MONEY = -1019;
    /**
     * 此帐号未在收银系统中
     */
    int NO_MERCHANT_USER = -1000;
    /**
     * -10128 breaks the four-digit pattern of the other negative codes, so compare against this
     * constant instead of testing for a range.
     */
    int HAS_REPLACE_REPEAT_OPEN = -10128;

}
