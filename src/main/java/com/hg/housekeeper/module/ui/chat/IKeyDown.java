package com.hg.housekeeper.module.ui.chat;

/**
 * 处理返回事件
 */
public interface IKeyDown {
    /**
     * 返回true代表处理了按键事件，返回false代表没有处理
     * @return
     */
    boolean onKeyBackPresss();
}
