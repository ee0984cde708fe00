/*
 * Shows keepcycle data for one car model as a grid in an ExcelPanel, with a loading, empty and
 * retry overlay around it. A request can start from the carModeId argument in getExtra, and it
 * also starts on every car emitted by the CustomerViewModel shared through the activity. The
 * presenter fetches the data and calls back either setAdapter or showErrorPage. setAdapter turns a
 * list of string maps into sorted numeric row keys, column titles taken from key "0", and integer
 * cells. The grid is built from those three lists.
 */
package com.hg.housekeeper.module.ui.customer;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zhouchaoyuan.excelpanel.ExcelPanel;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.model.CustomerViewModel;
import com.hg.housekeeper.module.adapter.ExcelAdapter;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(CustomerCarInfoKeepcyclePresenter.class)
public class CustomerCarInfoKeepcycleFragment extends BaseFragment<CustomerCarInfoKeepcyclePresenter> {
    private ExcelPanel excelPanel;
    private ExcelAdapter adapter;
    /**
     * Argument key that newInstance writes and getExtra reads back.
     */
    private static final String KEY_CAR_MODE = "carModeId";
    private RelativeLayout rlLayout;
    private LoadingAndRetryManager mLoadingAndRetryManager;

    public static CustomerCarInfoKeepcycleFragment newInstance(int carModeId) {
        CustomerCarInfoKeepcycleFragment fragment = new CustomerCarInfoKeepcycleFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(KEY_CAR_MODE, carModeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getExtra() {
        if (getArguments()!=null) {
            // -1 is the default when the argument is absent, and no request is made then.
            int carModeId = getArguments().getInt(KEY_CAR_MODE, -1);
            if (carModeId != -1) {
                getPresenter().requestCarkeepcycle(carModeId);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_carinfo_keepcycle;
    }

    @Override
    protected void initView() {
        rlLayout = (RelativeLayout) findViewById(R.id.rlLayout);

        excelPanel = (ExcelPanel) findViewById(R.id.excelPanel);
        // The overlay covers rlLayout, so loading, empty and retry pages replace the grid area
        // only.
        mLoadingAndRetryManager = LoadingAndRetryManager.generate(rlLayout, new SimpleLoadingAndRetryListener() {
            @Override
            public void onRetryClickListener() {
                mLoadingAndRetryManager.showLoadingPage();
                // The no-argument overload repeats the request with the carModeId the presenter
                // last stored.
                getPresenter().requestCarkeepcycle();
            }

            @Override
            public void setEmptyEvent(View emptyView) {

                TextView tvError = (TextView) emptyView.findViewById(R.id.tvError);
                tvError.setText("暂无保养信息");
            }
        });
    }

    @Override
    protected void initData() {
        // The overlay stays on loading until setAdapter or showErrorPage swaps it for content,
        // empty or retry.
        mLoadingAndRetryManager.showLoadingPage();

        adapter = new ExcelAdapter(getContext());
        excelPanel.setAdapter(adapter);

        // The ViewModel is scoped to the activity, so this fragment sees the same car stream as
        // the other screens of that activity. The binding ends the subscription at DESTROY_VIEW,
        // so no request is made against a destroyed view.
        ViewModelProviders.of(getActivity()).get(CustomerViewModel.class).getCustomerCarBehaviorSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(customerCar -> {
                    getPresenter().requestCarkeepcycle(customerCar.mCarModel);
                }, throwable -> showError(throwable));
    }

    @Override
    protected void setListener() {

    }

    /**
     * Content is shown first and then replaced by the empty page when there is nothing to draw.
     * Example: [{"0":"A","10":"1","5":"0"},{"0":"B","5":"2","10":"3"}] gives rowTitle [5,10],
     * colTitle [A,B] and cells [[0,1],[2,3]].
     */
    public void setAdapter(List<HashMap<String,String>> data) {
        mLoadingAndRetryManager.showLoadingContent();
        if (data==null||data.size()==0){
            mLoadingAndRetryManager.showLoadingEmpty();
            return;
        }
        List<Integer> rowTitle=genRowTitleData(data);
        List<String> colTitle=getColTitleData(data);
        List<List<Integer>> celldata=getCellData(data,rowTitle);

        adapter.setAllData(colTitle,rowTitle,celldata);
    }

    /**
     * Builds one inner list per map, in rowTitle order. Every map must hold each key found in the
     * first map, with an integer value. Otherwise Integer.parseInt fails on null or on non-numeric
     * text.
     */
    private List<List<Integer>> getCellData(List<HashMap<String, String>> listHashMap, List<Integer> rowTitle) {
        List<List<Integer>> listArrayList=new ArrayList<>();
        for (HashMap<String, String> map : listHashMap) {
            List<Integer> list=new ArrayList<>();
            for (Integer rowName : rowTitle) {
                list.add(Integer.parseInt(map.get(String.valueOf(rowName))));
            }
            listArrayList.add(list);
        }
        return listArrayList;
    }

    private List<String> getColTitleData(List<HashMap<String, String>> listHashMap) {
        List<String> list=new ArrayList<>();
        for (HashMap<String, String> map : listHashMap) {
            // Key "0" holds the title text of each map.
            list.add(map.get("0"));
        }
        return list;
    }

    private List<Integer> genRowTitleData(List<HashMap<String, String>> listHashMap) {
        List<Integer> list=new ArrayList<>();
        // Row keys come from the first map only; the caller has already rejected an empty list.
        Set<Map.Entry<String,String>> entrySet=listHashMap.get(0).entrySet();
        Iterator<Map.Entry<String,String>> iterator= entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry=iterator.next();
            String key=entry.getKey();
            // Key "0" is the title and is skipped. Every other key must parse as an integer.
            if (!key.equals("0")) {
                list.add(Integer.parseInt(key.toString()));
            }
        }
        // HashMap iteration order is unspecified, so a numeric sort fixes the row order. For
        // example, "10","5" becomes 5,10.
        Collections.sort(list);
        return list;
    }


    public void showErrorPage(ErrorThrowable errorThrowable) {
        // Code 1000 is shown as the empty page. Any other code shows the retry page with its
        // message.
        if (errorThrowable.getCode()==1000) {
            mLoadingAndRetryManager.showLoadingEmpty();
        } else {
            mLoadingAndRetryManager.showLoadingRetry(errorThrowable.getCode(), errorThrowable.getMessage());
        }
    }
}
