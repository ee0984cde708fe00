/*
 * Adds a new evaluation project or edits an existing one, using the static isAdd that the two
 * launchers set. initView copies the intent's EvaluateProject, or null, into the presenter and
 * fills the title, name and state label. The click handlers then change that object, or replace it
 * in add mode, and call addProject or editProject.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.model.EvaluateProject;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddProjectPresenter.class)
public class AddProjectActivity extends BaseActivity_evl<AddProjectPresenter> {
    /**
     * isAdd is static, so all instances share it. Unlike on the desk screen, initView does not
     * work it out again, so it keeps the value the last launcher set.
     */
    private static boolean isAdd = true;
    private TextView tvTitle, tvState;
    private EditText etName;

    /**
     * Add mode passes only the project type; Save reads it back with 1 as the default.
     */
    public static void startActivity(Context context, int requestCode, int projectType) {
        Intent intent = new Intent(context, AddProjectActivity.class);
        intent.putExtra("projectType", projectType);
        ((Activity) context).startActivityForResult(intent, requestCode);
        isAdd = true;
    }

    /**
     * Edit mode sends the project as a Serializable extra under "evaluateProject".
     */
    public static void startActivity(Context context, int requestCode, EvaluateProject evaluateProject) {
        Intent intent = new Intent(context, AddProjectActivity.class);
        intent.putExtra("evaluateProject", evaluateProject);
        ((Activity) context).startActivityForResult(intent, requestCode);
        isAdd = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_occupation;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) findView(R.id.tvTitle);
        tvState = (TextView) findView(R.id.tvState);
        etName = (EditText) findView(R.id.etName);

        // In add mode this stores null, which the Save handler later replaces with a new project.
        getPresenter().setEvaluateProject((EvaluateProject) getIntent().getSerializableExtra("evaluateProject"));
        if (isAdd) {
            tvTitle.setText("新增项目");
            tvState.setVisibility(View.GONE);
            etName.setText("");
        } else {
            tvTitle.setText("编辑项目");
            tvState.setVisibility(View.VISIBLE);
            etName.setText(getPresenter().getEvaluateProject().mProjectName);
            // mState 1 shows one label and any other value shows the other. The label names the
            // action that a tvState click will perform.
            if (getPresenter().getEvaluateProject().mState == 1) {
                tvState.setText("停用");
            } else {
                tvState.setText("启用");
            }
        }
        etName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
    }

    /**
     * Same rule as the desk screen: a character outside ASCII letters and digits, the CJK range
     * 4E00–9FA5 and the two commas empties the whole insertion. For example, pasting "项目#2" adds
     * nothing and shows a toast, while "项目2" is kept unchanged.
     */
    InputFilter inputFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5,，]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                ToastUtil.showToast("请输入文字、字母、数字");
                return "";
            }
        }
    };

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        ClickView(R.id.ivBack).subscribe(o -> finish());
        // Shown only in edit mode. If mState is 1 it becomes 0, and any other value becomes 1; the
        // change is saved at once through editProject.
        ClickView(tvState).subscribe(a -> {
            if (tvState.getText().toString().equals("启用")) {
                getPresenter().getEvaluateProject().mState = 1;
            } else {
                getPresenter().getEvaluateProject().mState = 0;
            }
            getPresenter().editProject();
        });

        // Add mode builds a project with mState 1 and the launcher's project type. Edit mode only
        // renames the stored project and keeps its other fields.
        ClickView(R.id.tvSave).subscribe(a -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast("请输入项目名称");
            } else {
                if (isAdd) {
                    EvaluateProject evaluateProject = new EvaluateProject();
                    evaluateProject.mState = 1;
                    evaluateProject.mProjectType = getIntent().getIntExtra("projectType", 1);
                    evaluateProject.mProjectName = name;
                    getPresenter().setEvaluateProject(evaluateProject);
                    getPresenter().addProject();
                } else {
                    getPresenter().getEvaluateProject().mProjectName = name;
                    getPresenter().editProject();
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
