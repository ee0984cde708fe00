/*
 * Collects a free-text cancellation reason in an AlertDialog. onCreate inflates the layout, sets
 * it as the content and wires the buttons. The close icon and the cancel button only dismiss.
 * Submit passes the trimmed text to SubmitListener and then dismisses.
 */
package com.hg.housekeeper.module.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hg.housekeeper.R;

/**
 * 潜客取消原因弹出框
 */
public class PotentialProjectCancelDialog extends AlertDialog {

    private SubmitListener submitListener;

    protected PotentialProjectCancelDialog(Context context) {
        super(context);
    }

    public static PotentialProjectCancelDialog show(Context context, SubmitListener submitListener){
        PotentialProjectCancelDialog dialog = new PotentialProjectCancelDialog(context);
        dialog.submitListener = submitListener;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no container is used when reading the
        // root's layout parameters.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_potential_project_cancel, null);
        setContentView(contentView);
        initView(contentView);
    }

    private void initView(View contentView){

        //关闭按钮
        ImageView ivClose = (ImageView)contentView.findViewById(R.id.ivClose);
        //取消原因
        EditText etCause = (EditText)contentView.findViewById(R.id.etCause);
        //取消
        Button butCancel = (Button)contentView.findViewById(R.id.butCancel);
        //提交
        Button butSubmit = (Button)contentView.findViewById(R.id.butSubmit);

        //点击监听
        ivClose.setOnClickListener(v -> dismiss());
        butCancel.setOnClickListener(v -> dismiss());
        butSubmit.setOnClickListener(v -> {
            if(submitListener != null){
                // Trimming turns "  too expensive  " into "too expensive"; blank input arrives as
                // an empty string, not null.
                submitListener.submit(etCause.getText().toString().trim());
                // The dismiss call sits inside the null check, so with no listener the submit
                // button does nothing.
                dismiss();
            }
        });
    }

    public interface SubmitListener {
        void submit(String cause);
    }
}
