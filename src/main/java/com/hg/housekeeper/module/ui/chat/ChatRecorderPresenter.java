/*
 * Presenter for the recorder screen, with no behaviour beyond BasePresenter.
 */
package com.hg.housekeeper.module.ui.chat;

import com.zt.baseapp.module.base.BasePresenter;

public class ChatRecorderPresenter extends BasePresenter<ChatRecorderActivity> {
}
