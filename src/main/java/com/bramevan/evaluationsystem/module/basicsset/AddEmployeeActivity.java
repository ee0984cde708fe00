/*
 * Shows the employee screen with a round head image and two actions. The back icon closes the
 * screen, and the dimission icon only shows a toast. Nothing is loaded or saved, and the presenter
 * only defers to BasePresenter.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.widget.ImageView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddEmployeePresenter.class)
public class AddEmployeeActivity extends BaseActivity_evl<AddEmployeePresenter> {
    private ImageView ivHeadImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_employee;
    }

    @Override
    protected void initView() {
        ivHeadImg = (ImageView) findView(R.id.ivHeadImg);
        // The same default head drawable is passed in both drawable slots, so that image appears
        // whichever of the two UiUtil uses.
        UiUtil.setCircleImage(ivHeadImg, "", 85, R.drawable.bg_head_default, R.drawable.bg_head_default);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(o -> finish());
        ClickView(R.id.ivDimission).subscribe(o -> ToastUtil.showToast("离职"));
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
