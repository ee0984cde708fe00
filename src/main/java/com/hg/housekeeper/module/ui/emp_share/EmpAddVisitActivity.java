/*
 * Form for adding a visit record to one customer's pending events. getExtra hands the customer id
 * and event list to the presenter, and initData shows each event's type in a three-column grid.
 * Every edit of the text box updates the counter and the presenter's content. Save runs
 * REQUEST_ADD only when the content is non-empty; AddSuccess then shows the server message and
 * closes with RESULT_OK.
 */
package com.hg.housekeeper.module.ui.emp_share;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.model.PendingEventOfCustomer;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EmpAddVisitPresenter.class)
public class EmpAddVisitActivity extends BaseActivity<EmpAddVisitPresenter> {

    private static final String KEY_EVENT = "event";
    private static final String KEY_CUSTOMER_ID = "customerId";

    private RecyclerView rvProject;
    private TextView tvCount;
    private LinearLayout llMain;
    private TextView tvSave;

    /**
     * The list is stored as Serializable, so it must be an ArrayList whose events are
     * serializable. getExtra reads it back under the same key.
     */
    public static Bundle buildBundle(ArrayList<PendingEventOfCustomer> eventOfCustomers, int customerId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_EVENT, eventOfCustomers);
        bundle.putInt(KEY_CUSTOMER_ID, customerId);
        return bundle;
    }

    @Override
    public void getExtra() {
        List<PendingEventOfCustomer> eventOfCustomers = (List<PendingEventOfCustomer>) getIntent().getSerializableExtra(KEY_EVENT);
        // A missing id falls back to 0.
        int customerId = getIntent().getIntExtra(KEY_CUSTOMER_ID, 0);
        getPresenter().setCustomerId(customerId);
        getPresenter().setEvent(eventOfCustomers);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle(R.string.emp_title_addvisit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_emp_addvisit;
    }

    @Override
    protected void initView() {
        rvProject = (RecyclerView) findViewById(R.id.rvProject);
        tvCount = (TextView) findViewById(R.id.tvCount);
        llMain = (LinearLayout) findViewById(R.id.llMain);
        tvSave = (TextView) findViewById(R.id.tvSave);

    }

    @Override
    protected void initData() {
        rvProject.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter reads getEvent(), so getExtra must have stored the list first.
        rvProject.setAdapter(new CommonAdapter<PendingEventOfCustomer>(this, R.layout.item_visit_project, getPresenter().getEvent()) {
            @Override
            protected void convert(ViewHolder holder, PendingEventOfCustomer item, int position) {
                holder.setText(R.id.tvProject, EventType.getEventType(item.mHuiFangType).describe);
            }
        });
    }

    @Override
    protected void setListener() {
        TextView edtContent = (TextView) findViewById(R.id.edtContent);
        // textChanges also emits the current text when subscribed, so the content starts as an
        // empty string rather than null.
        RxTextView.textChanges(edtContent)
                .subscribe(charSequence -> {
                    // For example, 37 characters show (37/100).
                    tvCount.setText(new StringBuilder("(").append(charSequence.length()).append("/100)"));
                    getPresenter().setContent(charSequence.toString());
                });

        // Empty content shows a reminder toast and stops the tap from reaching the request.
        ClickView(tvSave).filter(aVoid -> {
            if (TextUtils.isEmpty(getPresenter().getContent())) {
                ToastUtil.showToast(R.string.emp_content_empty_remind);
                return false;
            }
            return true;
        }).subscribe(aVoid -> {
            getPresenter().start(EmpAddVisitPresenter.REQUEST_ADD);
        });
    }


    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect rect = new Rect();
            main.getWindowVisibleDisplayFrame(rect);
            // This is the part of the root view hidden below the visible frame. More than 100
            // pixels is taken to mean the keyboard is up.
            int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
            if (mainInvisibleHeight > 100) {
                int[] location = new int[2];
                //获取scrollToView在窗体的坐标
                scroll.getLocationInWindow(location);
                //计算root滚动高度，使scrollToView在可见区域
                int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                // For example, a root of 1920 and a frame bottom of 1100 leave 820 hidden. A
                // scroll view at y 1000 that is 200 tall needs 1200 - 1100 = 100, so the root
                // scrolls up by 100 to bring the view's bottom into sight.
                main.scrollTo(0, srollHeight);
            } else {
                //键盘隐藏
                main.scrollTo(0, 0);
            }
        });
    }

    public void AddSuccess(Response response) {
        ToastUtil.showToast(response.msg);
        // Tells the launching screen the record was saved, then closes.
        setResult(RESULT_OK);
        finish();
    }
}
