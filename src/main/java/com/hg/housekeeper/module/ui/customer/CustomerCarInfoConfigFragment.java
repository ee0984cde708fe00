/*
 * Shows the configuration entries of a car model as a grouped list whose group title stays pinned
 * at the top while scrolling. The model id reaches CustomerCarInfoConfigPresenter either from
 * fragment arguments in getExtra or from the mCarModel of each car emitted by the shared
 * CustomerViewModel in initData. The presenter returns results to showAdapter or failures to
 * showErrorPage. showAdapter tags each row with its group position and group name; the item
 * decoration and scroll listener read those tags to space groups and to slide the pinned header.
 * LoadingAndRetryManager wraps flLayout and switches between the loading, content, empty and retry
 * pages.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.Config;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CustomerCarInfoConfigPresenter.class)
public class CustomerCarInfoConfigFragment extends BaseFragment<CustomerCarInfoConfigPresenter> {
    private static final String REQUEST_CODE_CARMODE = "carModeId";
    /**
     * Row tags: FIRST for position 0, HAS for a row that opens a new group, NONE for a row that
     * continues the group above it.
     */
    public static final int FIRST_STICKY_VIEW = 1;
    public static final int HAS_STICKY_VIEW = 2;
    public static final int NONE_STICKY_VIEW = 3;

    private ViewGroup layoutStickyHeaderView;
    private TextView tvTitle;
    private FrameLayout flLayout;
    private RecyclerView rvConfig;
    private LoadingAndRetryManager mLoadingAndRetryManager;


    public CustomerCarInfoConfigFragment() {

    }

    /**
     * Stores the id under REQUEST_CODE_CARMODE so getExtra can read it back and start the request.
     */
    public static CustomerCarInfoConfigFragment newInstance(int carModeId) {
        CustomerCarInfoConfigFragment fragment = new CustomerCarInfoConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(REQUEST_CODE_CARMODE, carModeId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void getExtra() {
        if (getArguments() != null) {
            // -1 is the default when no id was passed; the request is then skipped and the view
            // model path supplies the id.
            int carModeId = getArguments().getInt(REQUEST_CODE_CARMODE, -1);
            if (carModeId != -1)
                getPresenter().requestCarInfoConfig(carModeId);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carinfo_config;
    }

    @Override
    protected void initView() {
        flLayout = (FrameLayout) findViewById(R.id.flLayout);
        rvConfig = (RecyclerView) findViewById(R.id.rlConfig);
        layoutStickyHeaderView = (ViewGroup) findViewById(R.id.layoutStickyHeaderView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        mLoadingAndRetryManager = LoadingAndRetryManager.generate(flLayout, new SimpleLoadingAndRetryListener() {

            @Override
            public void onRetryClickListener() {
                // Retry shows the loading page again and repeats the request with the id the
                // presenter last stored.
                mLoadingAndRetryManager.showLoadingPage();
                getPresenter().requestCarInfoConfig();
            }

            @Override
            public void setEmptyEvent(View emptyView) {
                TextView tvError = (TextView) emptyView.findViewById(R.id.tvError);
                // Replaces the empty page's text with a "no configuration details" message.
                tvError.setText("暂无配置详情");
            }
        });

        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The loading page stays up until showAdapter or showErrorPage replaces it.
        mLoadingAndRetryManager.showLoadingPage();
        // Each emitted car starts a request for its mCarModel, so a newly emitted car reloads the
        // list.
        ViewModelProviders.of(getActivity()).get(CustomerViewModel.class)
                .getCustomerCarBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(customerCar ->
                        getPresenter().requestCarInfoConfig(customerCar.mCarModel), throwable -> showError(throwable));
    }

    @Override
    protected void setListener() {

    }

    /**
     * 定义RecyclerView和滚动监听，在滚动监听中设置好悬停控价的数据已经改变时间
     */
    private void initRecyclerView() {
        assert rvConfig != null;
        assert layoutStickyHeaderView != null;
        rvConfig.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvConfig.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Rows opening a new group after the first get 30 percent-height units of space
                // above them; the FIRST row gets none.
                if (view.getTag().equals(HAS_STICKY_VIEW))
                    outRect.top = AutoUtils.getPercentHeightSize(30);
            }
        });
        rvConfig.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取视图范围内第一个item的位置，以此作为判断的基准
                View stickyInfoView = recyclerView.findChildViewUnder(layoutStickyHeaderView.getMeasuredWidth()/2 , AutoUtils.getPercentHeightSize(5));
                if (stickyInfoView != null && stickyInfoView.getContentDescription() != null) {
                    tvTitle.setText(String.valueOf(stickyInfoView.getContentDescription()));
                }
                //在当前基准的y轴上加上要显示的悬停在顶部的view，获取下一个在视图范围内的item，以此作为判断的依据
                View transInfoView = recyclerView.findChildViewUnder(layoutStickyHeaderView.getMeasuredWidth()/2 , layoutStickyHeaderView.getMeasuredHeight() + AutoUtils.getPercentHeightSize(1));
                if (transInfoView != null && transInfoView.getTag() != null) {
                    int transViewStatus = (int) transInfoView.getTag();
                    // Negative when that row's top is above the header's bottom; for a 60px header
                    // and a row top of 40, dealtY is -20, and the header slides up 20px as if
                    // pushed by the next group title.
                    int dealtY = transInfoView.getTop() - layoutStickyHeaderView.getMeasuredHeight();
                    //我这里进行了三个不同的状态的处理，不同状态对应着x不同的布局方式。
                    if (transViewStatus == HAS_STICKY_VIEW) {
                        //进行平移动画
                        if (transInfoView.getTop() > 0) {
                            layoutStickyHeaderView.setTranslationY(dealtY);
                        } else {
                            // Once the new group's row reaches or passes the top, the header
                            // returns to its resting place.
                            layoutStickyHeaderView.setTranslationY(0);
                        }
                    } else if (transViewStatus == NONE_STICKY_VIEW) {
                        // A row continuing the current group leaves the header in place; a FIRST
                        // row leaves the translation unchanged.
                        layoutStickyHeaderView.setTranslationY(0);
                    }
                }
            }
        });
    }

    public void showAdapter(List<Config> configs) {
        mLoadingAndRetryManager.showLoadingContent();
        // An empty or null result hides the pinned title and shows the empty page; the adapter is
        // still set afterwards.
        if (configs == null || configs.size() == 0) {
            tvTitle.setVisibility(View.GONE);
            mLoadingAndRetryManager.showLoadingEmpty();
        }
        rvConfig.setAdapter(new CommonAdapter<Config>(getContext(), R.layout.item_carconfig, configs) {
            @Override
            protected void convert(ViewHolder holder, Config config, int position) {
                // Groups are compared by TextUtils.equals, so two null groups count as equal;
                // groups A, A, B tag rows FIRST, NONE, HAS and show titles on rows 0 and 2.
                String sticky = config.mGroup;
                if (position == 0) {
                    holder.setVisible(R.id.tvTitle, true);
                    holder.setText(R.id.tvTitle, sticky);
                    holder.itemView.setTag(FIRST_STICKY_VIEW);
                } else if (!TextUtils.equals(sticky, configs.get(position - 1).mGroup)) {
                    holder.setVisible(R.id.tvTitle, true);
                    holder.setText(R.id.tvTitle, sticky);
                    holder.itemView.setTag(HAS_STICKY_VIEW);
                } else {
                    holder.setVisible(R.id.tvTitle, false);
                    holder.itemView.setTag(NONE_STICKY_VIEW);
                }
                // Every row carries its group name, whether or not its title is visible, so the
                // scroll listener can read it from any row.
                holder.itemView.setContentDescription(sticky);
                holder.setText(R.id.tvName, config.mKey);
                holder.setText(R.id.tvValue, config.mVal);
            }
        });
    }

    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Error code 1000 shows the empty page; every other code shows the retry page with that
        // code and message.
        if (errorThrowable.getCode() == 1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }
}
