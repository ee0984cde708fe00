/*
 * A full-screen activity that works as a text-edit dialog. The caller passes a title, a hint and
 * the starting text in the bundle from buildBundle. The user edits the text, and confirming
 * returns it as the "data" extra with RESULT_OK. getExtra copies the extras into fields, initView
 * finds the views, and initData fills them, so initData depends on fields that getExtra has
 * already set. Tapping the background or the left button closes the dialog without a result, and
 * every close plays the exit animation from the overridden finish.
 */
package com.hg.housekeeper.module.ui.reception;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.SoftKeyBoardListener;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;

public class ReceptionEditDialog extends BaseActivity {
    private TextView tvRight;
    private TextView tvLeft;
    private TextView tvTitle;
    private TextView tvHint;
    private EditText edtRemark;


    // region getInstance
    private static final String KEY_TITLE = "keyTitle";
    private static final String KEY_SUBTITLE = "keySubTitle";
    private static final String KEY_CONTENT = "keyContent";

    /**
     * The keys here match those read in getExtra. A null argument gives a null extra, which
     * setText shows as empty text.
     */
    public static Bundle buildBundle(String title, String subTitle, String content) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_SUBTITLE, subTitle);
        bundle.putString(KEY_CONTENT, content);
        return bundle;
    }

    private String mTitle;
    private String mSubTitle;
    private String mContent;

    @Override
    public void getExtra() {
        super.getExtra();
        mTitle = getIntent().getStringExtra(KEY_TITLE);
        mSubTitle = getIntent().getStringExtra(KEY_SUBTITLE);
        mContent = getIntent().getStringExtra(KEY_CONTENT);
    }


    // endregion

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_remark_edit;
    }

    @Override
    protected void initView() {
        tvRight = ((TextView) findViewById(R.id.tvRight));
        tvLeft = ((TextView) findViewById(R.id.tvLeft));
        tvTitle = ((TextView) findViewById(R.id.tvTitle));
        tvHint = ((TextView) findViewById(R.id.tvHint));
        edtRemark = ((EditText) findViewById(R.id.edtRemark));
    }

    @Override
    protected void initData() {
        tvTitle.setText(mTitle);
        tvHint.setText(mSubTitle);
        edtRemark.setText(mContent);
    }

    @Override
    protected void setListener() {
        // A tap on the root content view dismisses the dialog with no result, just like the left
        // button.
        getBaseContentView().setOnClickListener(view -> finish());

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Scrolls the content up by the keyboard height so the edit field is not hidden
                // under the keyboard.
                getBaseContentView().scrollTo(0, height);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        ClickView(tvRight)
                .subscribe(o -> {
                    // The caller must read the edited text under the "data" key. The text is
                    // returned even when it is unchanged or empty.
                    setResult(RESULT_OK, new Intent().putExtra("data", edtRemark.getText().toString()));
                    finish();
                });


        ClickView(tvLeft)
                .subscribe(o -> finish());


    }

    @Override
    public void finish() {
        // The exit animation is applied here, so it plays on every close, whether by a button, a
        // background tap or after setting a result.
        super.finish();
        ActivityAnimation.AnimOut(this);
    }
}
