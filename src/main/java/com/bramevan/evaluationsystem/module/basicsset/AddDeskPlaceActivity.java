/*
 * Adds a new desk place or edits an existing one. The mode is chosen by whether the launching
 * intent carried a DeskPlaceSet. initView puts that object, or null, into the presenter and fills
 * the title, name and state label. The click handlers then change the presenter's object and call
 * addDesk or editDesk, so that object is the one piece of state the screen and the presenter
 * share.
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
import com.bramevan.evaluationsystem.model.DeskPlaceSet;
import com.bramevan.evaluationsystem.modulebase.base.BaseActivity_evl;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(AddDeskPlacePresenter.class)
public class AddDeskPlaceActivity extends BaseActivity_evl<AddDeskPlacePresenter> {
    /**
     * Static, so it is shared by every instance; initView sets it again from whether this
     * instance's intent carried a desk.
     */
    private static boolean isAdd = true;
    private TextView tvTitle, tvState;
    private EditText etName;

    /**
     * Add mode puts no extra, so initView reads null and the mode stays add. The context must be
     * an Activity, because it is cast to one.
     */
    public static void startActivity(Context context, int requestCode) {
        Intent intent = new Intent(context, AddDeskPlaceActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
        isAdd = true;
    }

    /**
     * Edit mode sends the desk as a Serializable extra under "deskPlaceSet", which initView reads
     * back.
     */
    public static void startActivity(Context context, int requestCode, DeskPlaceSet deskPlaceSet) {
        Intent intent = new Intent(context, AddDeskPlaceActivity.class);
        intent.putExtra("deskPlaceSet", deskPlaceSet);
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

        getPresenter().setDeskPlaceSet((DeskPlaceSet) getIntent().getSerializableExtra("deskPlaceSet"));
        // The mode is worked out again here, so it follows this intent's extra and not whichever
        // launcher ran last.
        isAdd = getPresenter().getDeskPlaceSet() == null;
        if (isAdd) {
            tvTitle.setText("新增桌位");
            tvState.setVisibility(View.GONE);
            etName.setText("");
        } else {
            tvTitle.setText("编辑桌位");
            tvState.setVisibility(View.VISIBLE);
            etName.setText(getPresenter().getDeskPlaceSet().tableName);
            // State 1 shows one label and any other state shows the other. The label names the
            // action that a tvState click will perform.
            if (getPresenter().getDeskPlaceSet().state == 1) {
                tvState.setText("停用");
            } else {
                tvState.setText("启用");
            }
        }
        // The character filter runs first, then the 10-character length cap.
        etName.setFilters(new InputFilter[]{inputFilter, new InputFilter.LengthFilter(10)});
    }

    /**
     * The filter is built when the activity is constructed, before initView runs, so setFilters
     * receives a ready object. If any inserted character is outside ASCII letters and digits, the
     * CJK range 4E00–9FA5 and the ASCII or full-width comma, the whole insertion is dropped and a
     * toast is shown. For example, pasting "a!" adds nothing, while "桌1" is kept; returning null
     * keeps the input as it is.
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

        // Reachable only in edit mode, where tvState is visible. If the state is 1 it becomes 0,
        // and any other state becomes 1; the change is saved at once through editDesk.
        ClickView(tvState).subscribe(a -> {
            if (tvState.getText().toString().equals("启用")) {
                getPresenter().getDeskPlaceSet().state = 1;
            } else {
                getPresenter().getDeskPlaceSet().state = 0;
            }
            getPresenter().editDesk();
        });

        // An empty name after trimming is refused. In add mode a new desk with state 1 is handed
        // to the presenter; in edit mode the stored desk is renamed and keeps its id and state.
        ClickView(R.id.tvSave).subscribe(a -> {
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast("请输入桌位名称");
            } else {
                if (isAdd) {
                    DeskPlaceSet deskPlaceSet = new DeskPlaceSet();
                    deskPlaceSet.state = 1;
                    deskPlaceSet.tableName = name;
                    getPresenter().setDeskPlaceSet(deskPlaceSet);
                    getPresenter().addDesk();
                } else {
                    getPresenter().getDeskPlaceSet().tableName = name;
                    getPresenter().editDesk();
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
