/*
 * Event whose Boolean payload is the connection flag given to the constructor.
 */
package com.bramevan.evaluationsystem.data.event;

import com.zt.baseapp.model.Event;

/**
 * 网络状态事件
 */

public class NetworkEvent extends Event<Boolean>
{
    public NetworkEvent(boolean isConnect)
    {
        super(isConnect);
    }
}
