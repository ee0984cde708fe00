/*
 * One add-only form serves three kinds of item, chosen by the static tag that each launcher sets:
 * 1 for an occupation, 2 for a desk place, 3 for an evaluation project. initView sets the title
 * from tag. Save builds the matching model and hands it to the presenter, which posts it and
 * finishes the screen with RESULT_OK on success. There is no edit mode: the name field starts
 * empty and no model is read from the intent.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.DeskPlaceSet;
import com.bramevan.evaluationsystem.model.EvaluateProject;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddOccupationPresenter.class)
public class AddOccupationActivity extends BaseActivity_evl<AddOccupationPresenter> {
    private TextView tvTitle;
    private EditText etName;
    /**
     * Tag is static, so all instances share it. The launchers set it instead of putting the kind
     * in the intent, and both initView and the Save handler read it.
     */
    private static int tag = 1;

    public static void startActivity_addOccupation(Context context, int requestCode) {
        Intent intent = new Intent(context, AddOccupationActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
        tag = 1;
    }

    public static void startActivity_addDeskPlace(Context context, int requestCode) {
        Intent intent = new Intent(context, AddOccupationActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
        tag = 2;
    }

    /**
     * Only this launcher puts projectType into the intent; Save reads it back.
     */
    public static void startActivity_addProject(Context context, int requestCode, int projectType) {
        Intent intent = new Intent(context, AddOccupationActivity.class);
        intent.putExtra("projectType", projectType);
        ((Activity) context).startActivityForResult(intent, requestCode);
        tag = 3;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_occupation;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findView(R.id.tvTitle);
        etName = (EditText) findView(R.id.etName);
        // Any tag other than 1, 2 or 3 keeps the title from the layout.
        if (tag == 1) {
            tvTitle.setText("新增工种");
        } else if (tag == 2) {
            tvTitle.setText("新增桌位");
        } else if (tag == 3) {
            tvTitle.setText("新增项目");
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(o -> finish());
        ClickView(R.id.tvSave).subscribe(a -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast("请输入名称");
            } else {
                if (tag == 1) {
                    // saving an occupation does nothing here
                } else if (tag == 2) {
                    // New desks and new projects both start with state 1. By this point the name
                    // has been trimmed and checked as non-empty.
                    DeskPlaceSet deskPlaceSet = new DeskPlaceSet();
                    deskPlaceSet.state = 1;
                    deskPlaceSet.tableName = name;
                    getPresenter().saveDataDesk(deskPlaceSet);
                } else if (tag == 3) {
                    EvaluateProject evaluateProject = new EvaluateProject();
                    evaluateProject.mState = 1;
                    // Defaults to type 1 if the intent has no projectType extra.
                    evaluateProject.mProjectType = getIntent().getIntExtra("projectType", 1);
                    evaluateProject.mProjectName = name;
                    getPresenter().saveDataProject(evaluateProject);
                }
            }
        });
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
