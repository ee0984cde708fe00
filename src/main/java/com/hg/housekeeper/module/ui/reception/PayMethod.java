/*
 * Source-retained annotation grouping two int payment-method codes, 1 and 2.
 */
package com.hg.housekeeper.module.ui.reception;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayMethod {
    int WECHAT = 1;
    int ALI = 2;
}
