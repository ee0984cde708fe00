/*
 * Lists the income detail rows (running number, name, real amount) for one action type. The rows
 * live in VipShouruListPresenter's datas list: they are seeded from the arguments in getExtra and
 * replaced whenever a KakouEvent of the matching type arrives. After each replacement,
 * requestRefreshData makes the base list pull them back through the presenter's getListData. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, so it only hears
 * events posted between those two calls.
 */
package com.hg.housekeeper.module.ui.report.vip;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.event.KakouEvent;
import com.hg.housekeeper.data.model.CusomerIncome;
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

@RequiresPresenter(VipShouruListPresenter.class)
public class VipShouruFragment extends BaseListFragment<CusomerIncome.Income, VipShouruListPresenter> {
    private static final String KEY_DATAS = "datas";
    private static final String KEY_ACTION_TYPE = "actionType";
    /**
     * Holds the adapter from the most recent getListAdapter call.
     */
    private CommonAdapter commonAdapter;

    /**
     * datas is cast to Serializable, so a non-null list must be serializable or this throws
     * ClassCastException. A null list passes through and is stored as null.
     */
    public static VipShouruFragment newInstance(List datas, int actionType) {
        VipShouruFragment fragment = new VipShouruFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATAS, (Serializable) datas);
        bundle.putInt(KEY_ACTION_TYPE, actionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        Bundle bundle = getArguments();
        int actionType = bundle.getInt(KEY_ACTION_TYPE);
        List datas = (List) bundle.getSerializable(KEY_DATAS);
        // A null list, as the activity passes, leaves the presenter's current datas untouched. A
        // non-null list replaces the contents instead of appending to them.
        if (datas != null) {
            getPresenter().datas.clear();
            getPresenter().datas.addAll(datas);
        }
        // getEvent compares incoming event types against this value.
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
    public RecyclerView.Adapter getListAdapter(List<CusomerIncome.Income> dataList) {
        // dataList is the list handed over by the base class. Each row binds one Income from it.
        commonAdapter = new CommonAdapter<CusomerIncome.Income>(getContext(), R.layout.item_vip_kakou_detail, dataList) {
            @Override
            protected void convert(ViewHolder holder, CusomerIncome.Income data, int position) {
                // The number shown is 1-based: the row at position 0 displays "1".
                holder.setText(R.id.tvNO, Integer.toString(position + 1));
                holder.setText(R.id.tvVipCard, data.mName);
                holder.setText(R.id.tvMoney, data.mRealAmount);
            }
        };
        return commonAdapter;
    }

    @Override
    protected void initRecycleView(RecyclerView recyclerView) {
        // Makes the RecyclerView itself non-focusable, both normally and in touch mode.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row gets a bottom gap of one unit scaled by AutoUtils to the screen
                // height.
                outRect.bottom = AutoUtils.getPercentHeightSize(1);
            }
        });
    }

    @Override
    protected EnumLoadMethod getLoadMethod() {
        // Rows arrive through getEvent and requestRefreshData. This returns NONE as the base
        // list's load method.
        return EnumLoadMethod.NONE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void getEvent(KakouEvent event) {
        // Both fragments receive every KakouEvent. Only the one whose actionType matches reloads.
        // For example, an event of type 4 is ignored by the type-3 fragment.
        if (event.mType == getPresenter().actionType) {
            getPresenter().getDatas().clear();
            // event.data is cast to a raw List and copied into the presenter's datas.
            getPresenter().setDatas((List) event.data);
            // Triggers the base list to call getListData again, which emits a copy of the new
            // datas.
            requestRefreshData(true);
        }
    }
}
