/*
 * Shows one numbered list of card-deduction entries (row number, name, amount) for a single action
 * type. Data reaches the list presenter's datas in one of two ways: from newInstance arguments in
 * getExtra, or from a KakouEvent whose mType equals the presenter's actionType. getListData then
 * emits a copy of that list. requestRefreshData reloads the list after an event. The fragment is
 * registered with EventBus from onCreate to onDestroy.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.KakouEvent;
import com.hg.housekeeper.data.model.CusomerSpending;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.ui.EnumLoadMethod;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.io.Serializable;
import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresPresenter(VipKakouListPresenter.class)
public class VipKakouFragment extends BaseListFragment<CusomerSpending.SpendingData, VipKakouListPresenter> {


    private static final String KEY_DATAS = "datas";
    private static final String KEY_ACTION_TYPE = "actionType";
    private CommonAdapter commonAdapter;

    public static VipKakouFragment newInstance(List<CusomerSpending.SpendingData> datas, int actionType) {
        VipKakouFragment vipKakouFragment = new VipKakouFragment();
        Bundle bundle = new Bundle();
        // Null is allowed (VipKakouActivity passes null). A List that is not Serializable fails
        // this cast with ClassCastException.
        bundle.putSerializable(KEY_DATAS, (Serializable) datas);
        bundle.putInt(KEY_ACTION_TYPE, actionType);
        vipKakouFragment.setArguments(bundle);
        return vipKakouFragment;
    }


    @Override
    public void getExtra() {
        Bundle bundle = getArguments();
        int actionType = bundle.getInt(KEY_ACTION_TYPE);
        List<CusomerSpending.SpendingData> datas = (List<CusomerSpending.SpendingData>) bundle.getSerializable(KEY_DATAS);
        // With null arguments, the presenter's list is left untouched and the page waits for a
        // KakouEvent.
        if (datas != null) {
            getPresenter().datas.clear();
            getPresenter().datas.addAll(datas);
        }
        // This value later decides which KakouEvent this page accepts in getEvent.
        getPresenter().setActionType(actionType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_kakou;
    }

    @Override
    protected void initView() {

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
    public RecyclerView.Adapter getListAdapter(List<CusomerSpending.SpendingData> dataList) {
        return commonAdapter = new CommonAdapter<CusomerSpending.SpendingData>(getContext(), R.layout.item_vip_kakou_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, CusomerSpending.SpendingData item, int position) {
                // position is 0-based, so adding 1 gives 1-based row numbers.
                holder.setText(R.id.tvNO, Integer.toString(position + 1));
                holder.setText(R.id.tvVipCard, item.mName);
                holder.setText(R.id.tvMoney, item.mCardAmount);
            }
        };
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        // The list cannot take focus, either by default or in touch mode.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a gap below every row, sized by AutoUtils from a base height of 1 for the
                // current screen.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        return EnumLoadMethod.NONE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getEvent(KakouEvent kakouEvent) {
        // Both pages receive both events posted by VipKakouActivity.updateUI; this check keeps
        // only the page whose actionType matches, 1 or 2.
        if (kakouEvent.mType == getPresenter().actionType) {
            getPresenter().getDatas().clear();
            // setDatas copies the event's list into the presenter's own list, so the presenter
            // never holds the event's list itself.
            getPresenter().setDatas((List<CusomerSpending.SpendingData>) kakouEvent.data);
            // Reloads through getListData, which now emits a copy of the new entries.
            requestRefreshData(true);
        }
    }

}
