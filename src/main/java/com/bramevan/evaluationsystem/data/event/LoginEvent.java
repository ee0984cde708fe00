/*
 * Event whose payload is the fixed text for a successful login.
 */
package com.bramevan.evaluationsystem.data.event;

import com.zt.baseapp.model.Event;

/**
 * 登录成功事件
 */

public class LoginEvent extends Event
{
    public LoginEvent()
    {
        super("登录成功");
    }
}
