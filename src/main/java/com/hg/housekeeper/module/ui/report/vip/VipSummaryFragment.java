/*
 * Shows the member card summary for a store group and time period. getExtra passes the time type
 * and group id from the arguments to VipSummaryPresenter, and initData starts request 1.
 * showSummaryData fills the 28 text views from a CardSummary, formatting amounts with
 * NumberUtils.priceFormat, and then collapses the four detail sections. Tapping one of four header
 * rows toggles its own section. A GetSummaryEvent received over EventBus replaces the group id and
 * calls initData again to reload.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.GetSummaryEvent;
import com.hg.housekeeper.data.model.CardSummary;
import com.hg.housekeeper.module.ui.report.TimeType;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.NumberUtils;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 会员统计
 */
@RequiresPresenter(VipSummaryPresenter.class)
public class VipSummaryFragment extends BaseFragment<VipSummaryPresenter> {
    /**
     * Keys written by newInstance and read back by getExtra; both must use the same strings.
     */
    private static final String KEY_TIME_TYPE = "timeType";
    private static final String KEY_GROUP_ID = "groupId";
    private TextView tvCardAmount;
    private TextView tvCardZSAmount;
    private TextView tvPackageAmount;
    private TextView tvPackageNum;
    private TextView tvCardIncomeAmount;
    private TextView tvCardIncomeCount;
    private TextView tvCZCardIncomeAmount;
    private TextView tvCZCardIncomeBiLi;
    private TextView tvCZAddCardAmount;
    private TextView tvCZAddCardZSAmount;
    private TextView tvCZRenewalAmount;
    private TextView tvCZRenewalZSAmount;
    private TextView tvJCCardIncomeAmount;
    private TextView tvJCCardIncomeBiLi;
    private TextView tvJCAddCardAmount;
    private TextView tvJCAddCardYHAmount;
    private TextView tvJCRenewalAmount;
    private TextView tvJCRenewalYHAmount;
    private TextView tvCardSpendingAmount;
    private TextView tvCardSpendingCount;
    private TextView tvCZCardSpendingAmount;
    private TextView tvCZCardSpendingBiLi;
    private TextView tvSaleCardAmount;
    private TextView tvBKCZCardAmount;
    private TextView tvJCCardSpendingAmount;
    private TextView tvJCCardSpendingBiLi;
    private TextView tvJCCardSpendingCount;
    private TextView tvJCSpending;
    private LinearLayout layoutIncomeChu;
    private LinearLayout layoutIncomeJi;
    private LinearLayout layoutConsumeChu;
    private LinearLayout layoutConsumeJi;

    @Override
    public void getExtra() {
        // A missing time type yields null, and a missing group id yields 0.
        TimeType timeType = (TimeType) getArguments().getSerializable(KEY_TIME_TYPE);
        int groupId = getArguments().getInt(KEY_GROUP_ID);
        // The presenter needs both values before start(1) runs in initData.
        getPresenter().setTimeType(timeType);
        getPresenter().setGroupId(groupId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_summary;
    }

    @Override
    protected void initView() {
        // These four sections are the collapsible detail blocks that setListener toggles and
        // showSummaryData hides.
        layoutIncomeChu = (LinearLayout) findViewById(R.id.layoutIncomeChu);
        layoutIncomeJi = (LinearLayout) findViewById(R.id.layoutIncomeJi);
        layoutConsumeChu = (LinearLayout) findViewById(R.id.layoutConsumeChu);
        layoutConsumeJi = (LinearLayout) findViewById(R.id.layoutConsumeJi);
        tvCardAmount = (TextView) findViewById(R.id.tvCardAmount);
        tvCardZSAmount = (TextView) findViewById(R.id.tvCardZSAmount);
        tvPackageAmount = (TextView) findViewById(R.id.tvPackageAmount);
        tvPackageNum = (TextView) findViewById(R.id.tvPackageNum);
        tvCardIncomeAmount = (TextView) findViewById(R.id.tvCardIncomeAmount);
        tvCardIncomeCount = (TextView) findViewById(R.id.tvCardIncomeCount);
        tvCZCardIncomeAmount = (TextView) findViewById(R.id.tvCZCardIncomeAmount);
        tvCZCardIncomeBiLi = (TextView) findViewById(R.id.tvCZCardIncomeBiLi);
        tvCZAddCardAmount = (TextView) findViewById(R.id.tvCZAddCardAmount);
        tvCZAddCardZSAmount = (TextView) findViewById(R.id.tvCZAddCardZSAmount);
        tvCZRenewalAmount = (TextView) findViewById(R.id.tvCZRenewalAmount);
        tvCZRenewalZSAmount = (TextView) findViewById(R.id.tvCZRenewalZSAmount);
        tvJCCardIncomeAmount = (TextView) findViewById(R.id.tvJCCardIncomeAmount);
        tvJCCardIncomeBiLi = (TextView) findViewById(R.id.tvJCCardIncomeBiLi);
        tvJCAddCardAmount = (TextView) findViewById(R.id.tvJCAddCardAmount);
        tvJCAddCardYHAmount = (TextView) findViewById(R.id.tvJCAddCardYHAmount);
        tvJCRenewalAmount = (TextView) findViewById(R.id.tvJCRenewalAmount);
        tvJCRenewalYHAmount = (TextView) findViewById(R.id.tvJCRenewalYHAmount);
        tvCardSpendingAmount = (TextView) findViewById(R.id.tvCardSpendingAmount);
        tvCardSpendingCount = (TextView) findViewById(R.id.tvCardSpendingCount);
        tvCZCardSpendingAmount = (TextView) findViewById(R.id.tvCZCardSpendingAmount);
        tvCZCardSpendingBiLi = (TextView) findViewById(R.id.tvCZCardSpendingBiLi);
        tvSaleCardAmount = (TextView) findViewById(R.id.tvSaleCardAmount);
        tvBKCZCardAmount = (TextView) findViewById(R.id.tvBKCZCardAmount);
        tvJCCardSpendingAmount = (TextView) findViewById(R.id.tvJCCardSpendingAmount);
        tvJCCardSpendingBiLi = (TextView) findViewById(R.id.tvJCCardSpendingBiLi);
        tvJCCardSpendingCount = (TextView) findViewById(R.id.tvJCCardSpendingCount);
        tvJCSpending = (TextView) findViewById(R.id.tvJCSpending);
    }

    public void showSummaryData(CardSummary cardSummary) {
        // The total card amount is shown without a ￥ prefix, unlike the income and spending totals
        // below.
        tvCardAmount.setText(NumberUtils.priceFormat(cardSummary.mCardAmount));
        // Wraps the formatted amount in a label. For example, a formatted value of 50.00 shows
        // "(含赠送￥50.00)".
        tvCardZSAmount.setText("(含赠送￥" + NumberUtils.priceFormat(cardSummary.mCardZSAmount) + ")");
        // The package amount is passed to setText as it is, without priceFormat.
        tvPackageAmount.setText(cardSummary.mPackageAmount);
        // For example, a count of 12 shows "(剩余次数12)".
        tvPackageNum.setText("(剩余次数" + cardSummary.mPackageNum + ")");
        tvCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCardIncomeAmount));
        // For example, a count of 8 shows "由8张会员卡创收".
        tvCardIncomeCount.setText("由" + cardSummary.mCardIncomeCount + "张会员卡创收");
        tvCZCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCZCardIncomeAmount));
        // Shares are formatted like prices and suffixed with "%". For example, a formatted value
        // of 35.50 shows "占比35.50%".
        tvCZCardIncomeBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mCZCardIncomeBiLi) + "%");
        tvCZAddCardAmount.setText(NumberUtils.priceFormat(cardSummary.mCZAddCardAmount));
        tvCZAddCardZSAmount.setText("(赠送￥" + NumberUtils.priceFormat(cardSummary.mCZAddCardZSAmount) + ")");
        tvCZRenewalAmount.setText(NumberUtils.priceFormat(cardSummary.mCZRenewalAmount));
        tvCZRenewalZSAmount.setText("(赠送￥" + NumberUtils.priceFormat(cardSummary.mCZRenewalZSAmount) + ")");
        tvJCCardIncomeAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mJCCardIncomeAmount));
        tvJCCardIncomeBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mJCCardIncomeBiLi) + "%");
        tvJCAddCardAmount.setText(NumberUtils.priceFormat(cardSummary.mJCAddCardAmount));
        // Count-card lines label their second amount as a discount (优惠), while the stored-value
        // lines above label it as a gift (赠送).
        tvJCAddCardYHAmount.setText("(优惠￥" + NumberUtils.priceFormat(cardSummary.mJCAddCardYHAmount) + ")");
        tvJCRenewalAmount.setText(NumberUtils.priceFormat(cardSummary.mJCRenewalAmount));
        tvJCRenewalYHAmount.setText("(优惠￥" + NumberUtils.priceFormat(cardSummary.mJCRenewalYHAmount) + ")");
        tvCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCardSpendingAmount));
        tvCardSpendingCount.setText("由" + cardSummary.mCardSpendingCount + "张会员卡消费");
        tvCZCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mCZCardSpendingAmount));
        tvCZCardSpendingBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mCZCardSpendingBiLi) + "%");
        tvSaleCardAmount.setText(NumberUtils.priceFormat(cardSummary.mSaleCardAmount));
        tvBKCZCardAmount.setText(NumberUtils.priceFormat(cardSummary.mBKCZCardAmount));
        // The same mJCCardSpendingAmount also fills tvJCSpending below, there without the ￥
        // prefix.
        tvJCCardSpendingAmount.setText("￥" + NumberUtils.priceFormat(cardSummary.mJCCardSpendingAmount));
        tvJCCardSpendingBiLi.setText("占比" + NumberUtils.priceFormat(cardSummary.mJCCardSpendingBiLi) + "%");
        tvJCSpending.setText(NumberUtils.priceFormat(cardSummary.mJCCardSpendingAmount));
        // The count is passed to setText as it is.
        tvJCCardSpendingCount.setText(cardSummary.mJCCardSpendingCount);

        // Every load collapses all four sections, so any sections the user opened close again
        // after a reload, such as one triggered by GetSummaryEvent.
        layoutIncomeChu.setVisibility(View.GONE);
        layoutIncomeJi.setVisibility(View.GONE);
        layoutConsumeChu.setVisibility(View.GONE);
        layoutConsumeJi.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        // Request id 1 must match the id VipSummaryPresenter registers. The same call is reused to
        // reload after the group id changes.
        getPresenter().start(1);
    }

    @Override
    protected void setListener() {

        // Each click flips its section between VISIBLE and GONE. Any state other than VISIBLE,
        // including INVISIBLE, becomes VISIBLE.
        ClickView(R.id.llIncomeChu).subscribe(o -> {
            layoutIncomeChu.setVisibility(layoutIncomeChu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        ClickView(R.id.llIncomeJi).subscribe(o -> {
            layoutIncomeJi.setVisibility(layoutIncomeJi.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        ClickView(R.id.llConsumeChu).subscribe(o -> {
            layoutConsumeChu.setVisibility(layoutConsumeChu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
        ClickView(R.id.llconsumeJi).subscribe(o -> {
            layoutConsumeJi.setVisibility(layoutConsumeJi.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * 收到门店ID后重新加载统计
     */
    @Subscribe
    public void getGroupIdEvent(GetSummaryEvent summaryEvent) {
        // summaryEvent.data is cast to Integer and unboxed. A null value would throw
        // NullPointerException and a non-Integer would throw ClassCastException. The time type
        // keeps its current value.
        getPresenter().setGroupId((Integer) summaryEvent.data);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so GetSummaryEvent is only handled while the
        // fragment exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means events posted before this point are not received.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the arguments that getExtra reads. groupId here is the initial value, which a later
     * GetSummaryEvent can replace.
     */
    public static VipSummaryFragment newInstance(TimeType timeType, int groupId) {
        VipSummaryFragment fragment = new VipSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TIME_TYPE, timeType);
        bundle.putInt(KEY_GROUP_ID, groupId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
