package com.hg.housekeeper.module.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.utils.ToastUtil;

/**
 * Asks for the name and price of a custom potential project. 保存 needs a name; it closes the
 * dialog and reports the trimmed name and price (an empty price is reported as "0").
 */
public class AddCustomProjectDialog extends BaseDialog {

    private String mName;
    private SaveListener mSaveListener;

    protected AddCustomProjectDialog(Context context) {
        super(context, false);
    }

    /**
     * @param name text the name field starts with, e.g. the current search keyword
     */
    public static AddCustomProjectDialog show(Context context, String name, SaveListener saveListener) {
        AddCustomProjectDialog dialog = new AddCustomProjectDialog(context);
        dialog.mName = name;
        dialog.mSaveListener = saveListener;
        dialog.show();
        return dialog;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_add_custom_project, null);
    }

    @Override
    protected void initView(View content) {
        EditText edtName = (EditText) content.findViewById(R.id.edtName);
        EditText edtPrice = (EditText) content.findViewById(R.id.edtPrice);

        if (!TextUtils.isEmpty(mName)) {
            edtName.setText(mName);
            // Puts the cursor after the prefilled name.
            edtName.setSelection(edtName.getText().length());
        }

        content.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        content.findViewById(R.id.tvSave).setOnClickListener(v -> {
            // Trimmed, so a name of only spaces counts as empty: the toast shows and the dialog
            // stays open.
            String name = edtName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(R.string.hgdialog_add_project_name_empty);
                return;
            }
            String price = edtPrice.getText().toString().trim();
            // Closed before the listener runs.
            dismiss();
            if (mSaveListener != null)
                mSaveListener.save(name, TextUtils.isEmpty(price) ? "0" : price);
        });
    }

    public interface SaveListener {
        void save(String mName, String mPrice);
    }
}
