/*
 * Shows a paged list of potential projects and hands every filter from the intent to the presenter
 * before the first load. Each static start method writes a different set of extras; getExtra reads
 * them all, with absent ones falling back to the presenter's defaults, and turns a period type
 * into entry or execution dates. The presenter loads pages and reports the count and total through
 * showTotal. Tapping a row opens editing or close details by status, and a RESULT_OK from adding
 * or editing reloads the list.
 */
package com.hg.housekeeper.module.ui.potential;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.PotentialProjectDetail;
import com.hg.housekeeper.data.model.PotentialProjectStatistics;
import com.hg.housekeeper.module.ui.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.NumberUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * List of potential projects for the filters the opening screen passes (one start method per
 * opener). A project still under way opens for editing or closing; a closed one opens its close
 * details. Opened for one customer, the screen also adds projects for that customer.
 */
@RequiresPresenter(PotentialProjectDetailPresenter.class)
public class PotentialProjectDetailActivity
        extends BaseListActivity<PotentialProjectDetail.DataEntity, PotentialProjectDetailPresenter> {

    /**
     * Both request codes lead to the same refresh in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD = 1001;
    private static final int REQUEST_CODE_EDIT = 1002;
    /**
     * Row status value that marks a project as still under way; any other status opens the close
     * details.
     */
    private static final int STATUS_UNDERWAY = 1;

    private static final String KEY_STATUS = "status";
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_INTENTION = "intention";
    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_PROJECT_NAME = "projectName";
    private static final String KEY_SIGN_ID = "signId";
    private static final String KEY_SORT = "sort";
    private static final String KEY_ORDER = "order";
    private static final String KEY_CUSTOMER_ID = "customerId";
    private static final String KEY_CAR_NO = "carNo";
    private static final String KEY_NAME = "name";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_START_TIME = "startTime";
    private static final String KEY_END_TIME = "endTime";

    private TextView tvTotal;
    private TextView tvAmount;
    /**
     * Used only for the title and for prefilling the add form when opened for a customer.
     */
    private String mCarNo;
    private String mCustomerName;
    private String mMobile;

    /** From the overview: by status, store and intention. */
    public static void startActivity(Context context, EnumPotentialProjectStatus status, String groupId,
                                     EnumPotentialProjectIntention intention) {
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        // The enums travel as Serializable extras and are read back with getSerializableExtra.
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_INTENTION, intention);
        context.startActivity(intent);
    }

    /** From the project analysis: one project's rows executed in the period. */
    public static void startActivity2(Context context, EnumTimeType timeType, EnumPotentialProjectStatus status,
                                      String groupId, EnumPotentialProjectIntention intention, String projectName) {
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        intent.putExtra(KEY_TIME_TYPE, timeType);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_INTENTION, intention);
        intent.putExtra(KEY_PROJECT_NAME, projectName);
        context.startActivity(intent);
    }

    /** From the employee analysis: the rows one employee entered in the period. */
    public static void startActivity3(Context context, EnumTimeType timeType, EnumPotentialProjectStatus status,
                                      String groupId, EnumPotentialProjectIntention intention, int signId) {
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        intent.putExtra(KEY_TIME_TYPE, timeType);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_INTENTION, intention);
        intent.putExtra(KEY_SIGN_ID, signId);
        context.startActivity(intent);
    }

    /** After adding a project: the store's rows in the given order. */
    public static void startActivity4(Context context, String groupId, String sort, String order) {
        // No status, intention or dates are put, so those filters keep the presenter's defaults.
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        intent.putExtra(KEY_GROUP_ID, groupId);
        intent.putExtra(KEY_SORT, sort);
        intent.putExtra(KEY_ORDER, order);
        context.startActivity(intent);
    }

    /** From a customer's page: that customer's rows, with adding for the customer. */
    public static void startActivity5(Context context, int customerId, String carNo, String name, String mobile) {
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        intent.putExtra(KEY_CUSTOMER_ID, customerId);
        intent.putExtra(KEY_CAR_NO, carNo);
        intent.putExtra(KEY_NAME, name);
        intent.putExtra(KEY_MOBILE, mobile);
        context.startActivity(intent);
    }

    /** From the execution-time analysis: rows to be executed between the two dates (yyyy-MM-dd). */
    public static void startActivity6(Context context, String startTime, String endTime,
                                      EnumPotentialProjectIntention intention) {
        Intent intent = new Intent(context, PotentialProjectDetailActivity.class);
        // These become execution-date bounds because no time type is passed; see getExtra.
        intent.putExtra(KEY_START_TIME, startTime);
        intent.putExtra(KEY_END_TIME, endTime);
        intent.putExtra(KEY_INTENTION, intention);
        context.startActivity(intent);
    }

    @Override
    public void getExtra() {
        Intent intent = getIntent();
        // Filters must be set here, before the list asks the presenter for its first page.
        PotentialProjectDetailPresenter presenter = getPresenter();
        // A missing enum arrives as null; the presenter's setters turn null into "all".
        presenter.setStatus((EnumPotentialProjectStatus) intent.getSerializableExtra(KEY_STATUS));
        presenter.setGroupId(intent.getStringExtra(KEY_GROUP_ID));
        presenter.setIntention((EnumPotentialProjectIntention) intent.getSerializableExtra(KEY_INTENTION));
        presenter.setKeywords(intent.getStringExtra(KEY_PROJECT_NAME));
        // 0 when no employee was passed.
        presenter.setPersonId(intent.getIntExtra(KEY_SIGN_ID, 0));
        presenter.setCustomerId(intent.getIntExtra(KEY_CUSTOMER_ID, 0));
        presenter.setSort(intent.getStringExtra(KEY_SORT), intent.getStringExtra(KEY_ORDER));
        // Only the project and employee analyses pass a time type; it becomes the first and last
        // day of this month or year, or empty bounds for history.
        EnumTimeType timeType = (EnumTimeType) intent.getSerializableExtra(KEY_TIME_TYPE);
        if (timeType != null) {
            String start = PotentialProjectDetailPresenter.periodStart(timeType);
            String end = PotentialProjectDetailPresenter.periodEnd(timeType);
            // The employee analysis counts the projects entered in the period, the others the
            // projects to be executed in it.
            if (intent.hasExtra(KEY_SIGN_ID)) {
                presenter.setCreateDate(start, end);
            } else {
                presenter.setExecDate(start, end);
            }
        } else {
            // Without a time type the explicit dates are used; when absent they are null and the
            // presenter stores "", meaning no bound.
            presenter.setExecDate(intent.getStringExtra(KEY_START_TIME), intent.getStringExtra(KEY_END_TIME));
        }
        // These stay null unless opened from a customer's page.
        mCarNo = intent.getStringExtra(KEY_CAR_NO);
        mCustomerName = intent.getStringExtra(KEY_NAME);
        mMobile = intent.getStringExtra(KEY_MOBILE);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        titleBarBuild.config(SimpleTitleBar.class).setTitle("意向项目明细");
        // A non-zero customer id means the screen came from startActivity5; only then the title
        // carries the car number, when there is one, and an add button opens the form prefilled
        // for that customer.
        if (getPresenter().getCustomerId() != 0) {
            titleBarBuild.setTitle(TextUtils.isEmpty(mCarNo) ? "商机" : mCarNo + " 商机")
                    .setRightText("新增")
                    .setOnRightClickListener(view -> startActivityForResult(
                            PotentialProjectAddActivity.buildIntent(this, getPresenter().getCustomerId(),
                                    mCustomerName, mMobile),
                            REQUEST_CODE_ADD));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_potential_project_detail;
    }

    @Override
    protected void initView() {
        tvTotal = (TextView) findViewById(R.id.tvDetailTotal);
        tvAmount = (TextView) findViewById(R.id.tvDetailAmount);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findViewById(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<PotentialProjectDetail.DataEntity> dataList) {
        // Null strings are bound as "" through text(), so a missing name or date shows as an empty
        // slot.
        return new CommonAdapter<PotentialProjectDetail.DataEntity>(this, R.layout.item_potential_project_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, PotentialProjectDetail.DataEntity data, int position) {
                holder.setText(R.id.tvDetailProject, data.mProjectName);
                holder.setText(R.id.tvDetailStatus, data.mStatusName);
                holder.setText(R.id.tvDetailCustomer, text(data.mCustomeName) + "  " + text(data.mMobile));
                holder.setText(R.id.tvDetailInfo, "意向:" + text(data.mYiXiangTypeName)
                        + "  价格:" + NumberUtils.convert(data.mPrice)
                        + "  执行日期:" + text(data.mExecDate)
                        + "  登记人:" + text(data.mSignName));
                holder.setText(R.id.tvDetailNote, "备注:" + text(data.mNote));
                holder.getConvertView().setOnClickListener(v -> {
                    // Only rows with status 1 open the edit screen, and they open it for a result,
                    // so saving or closing there refreshes this list; other rows open the close
                    // details without a result.
                    if (data.mStatus == STATUS_UNDERWAY) {
                        // The row id is a string and is parsed here.
                        PotentialProjectEditActivity.startForResult(PotentialProjectDetailActivity.this,
                                Integer.parseInt(data.mID), REQUEST_CODE_EDIT);
                    } else {
                        PotentialCloseDetailActivity.startActivity(PotentialProjectDetailActivity.this, data);
                    }
                });
            }
        };
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    /** Count of the rows matching the filters and, when sent, their total amount. */
    public void showTotal(int total, PotentialProjectStatistics statistics) {
        // The count is the filtered total the server reports, not the number of rows loaded so
        // far.
        tvTotal.setText("共" + total + "条");
        // The amount line is blanked when the server sends no statistics.
        tvAmount.setText(statistics == null ? "" : "合计:" + NumberUtils.convert(statistics.mTotalAmount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add or edit screen returns another result code and leaves the list as it is.
        if ((requestCode == REQUEST_CODE_ADD || requestCode == REQUEST_CODE_EDIT) && resultCode == RESULT_OK) {
            requestRefreshData(true);
        }
    }
}
