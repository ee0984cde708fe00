package com.hg.housekeeper.receiver;

import com.igexin.sdk.PushService;

/**
 * 个推推送
 */
public class GTPushService extends PushService {
}
