/*
 * Loads the comment configuration for BasicsSetActivity and writes its on/off value back. onCreate
 * registers the load as a restartable request that the activity starts. The result is delivered to
 * setCommentCheck, which stores the configuration here through setCommentsCfg for later updates.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.os.Bundle;

import com.bramevan.evaluationsystem.data.DataManager_evl;
import com.bramevan.evaluationsystem.model.CommentsCfg;
import com.bramevan.evaluationsystem.network.ComposeResponseData;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

public class BasicSetPresenter extends BasePresenter<BasicsSetActivity> {

    public static final int REQUEST_COMMENT_CONFIG = 1;

    private CommentsCfg commentsCfg;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirstPro(REQUEST_COMMENT_CONFIG, () -> DataManager_evl.getInstance().getCommentConfig(), BasicsSetActivity::setCommentCheck);
    }

    public void updateCommentConfig(Integer values) {
        // Until the configuration has loaded there is no id or key to send, so a toggle made
        // before then sends nothing. Only the values field changes; the id and keys are resent
        // exactly as loaded.
        if (commentsCfg != null) {
            add(DataManager_evl.getInstance()
                    .updateCommentConfig(commentsCfg.getId(), commentsCfg.getKeys(), values).compose(new ComposeResponseData<>())
                    .compose(deliverFirst())
                    .subscribe(split((addRewardActivity, aVoid) -> {
                        ToastUtil.showLongToast(addRewardActivity, "设置成功");
                    }, handleError())));
        }
    }

    public CommentsCfg getCommentsCfg() {
        return commentsCfg;
    }

    public void setCommentsCfg(CommentsCfg commentsCfg) {
        this.commentsCfg = commentsCfg;
    }
}
