/*
 * Full-screen overlay for typing a description and handing it to the presenter. One button saves
 * and closes, and the other saves and clears the field for the next entry. Tapping the base
 * content view closes the overlay, and the content moves up by the keyboard's height while the
 * keyboard is open.
 */
package com.hg.housekeeper.module.ui.reception;

import android.text.TextUtils;
import android.widget.EditText;

import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.SoftKeyBoardListener;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ReceptionDescribePresenter.class)
public class ReceptionDescribeActivity extends BaseActivity<ReceptionDescribePresenter> {

    private EditText edtDescribe;

    @Override protected int getLayoutId() {
        return R.layout.activity_reception_describe;
    }

    @Override protected void initView() {
        edtDescribe = (EditText) findViewById(R.id.edtDescribe);
    }

    @Override protected void initData() {
    }

    @Override protected void setListener() {
        getBaseContentView().setOnClickListener(view -> finish());
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override public void keyBoardShow(int height) {
                // Scrolling the whole content by the keyboard height moves the editor and buttons
                // up; hiding the keyboard scrolls back to 0.
                getBaseContentView().scrollTo(0, height);
            }

            @Override public void keyBoardHide(int height) {
                getBaseContentView().scrollTo(0, 0);
            }
        });
        ClickView(R.id.tvSave).subscribe(
            aVoid -> {
                // Only empty text is refused; text made only of spaces passes TextUtils.isEmpty
                // and is saved.
                if (TextUtils.isEmpty(edtDescribe.getText().toString())) {
                    ToastUtil.showToast("描述内容不能为空");
                } else {
                    // true means close after saving; the save-and-new button passes false.
                    getPresenter().saveDescribe(edtDescribe.getText().toString(), true);
                }
            }
        );
        ClickView(R.id.tvSaveAndNew).subscribe(
            aVoid -> {
                if (TextUtils.isEmpty(edtDescribe.getText().toString())) {
                    ToastUtil.showToast("描述内容不能为空");
                } else {
                    getPresenter().saveDescribe(edtDescribe.getText().toString(), false);
                }
            }
        );
    }

    @Override public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    /**
     * Every close, including the background tap and saveSuccess, plays the exit animation after
     * super.finish.
     */
    @Override public void finish() {
        super.finish();
        ActivityAnimation.AnimOut(this);
    }

    /**
     * The text is cleared in both cases, so the next entry starts empty; the keyboard is hidden
     * and the screen closed only when isFinish is true.
     */
    public void saveSuccess(boolean isFinish) {
        edtDescribe.setText("");
        ToastUtil.showToast("添加成功");
        if (isFinish) {
            KeyboardUtils.hideSoftInput(this, edtDescribe);
            finish();
        }
    }
}
