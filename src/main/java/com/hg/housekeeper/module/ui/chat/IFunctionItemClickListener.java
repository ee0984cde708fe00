package com.hg.housekeeper.module.ui.chat;

/**
 * 功能键点击事件
 */
public interface IFunctionItemClickListener {
    //图库
    void gallery();
    //拍照
    void takePhoto();
    //优惠券
    void sendCoupon();
    //语音
    void voice();
}
