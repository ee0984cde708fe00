/*
 * Lists one store's dining desks as rows, each with a QR code and a name, and lets the user filter
 * them by desk state and by store from a right-hand drawer. The presenter holds the current state
 * and store id. selectStatus and selectStore write into it and then ask the base list screen to
 * reload, which then calls the presenter's getListData with those values. The store buttons are
 * built in addStores when the REQUEST_STORE call started in initData returns. Adding or editing a
 * desk opens AddDeskPlaceActivity for a result, and a RESULT_OK return reloads the list.
 */
package com.bramevan.evaluationsystem.module.basicsset;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.evaluationsystem.R;
import com.bramevan.evaluationsystem.app.RudenessScreenHelper;
import com.bramevan.evaluationsystem.data.UserManager_evl;
import com.bramevan.evaluationsystem.model.ApplicationStore;
import com.bramevan.evaluationsystem.model.DeskPlaceSet;
import com.bramevan.evaluationsystem.model.enumeration.EnumOccupationState;
import com.bramevan.evaluationsystem.modulebase.base.BaseListActivity_evl;
import com.bramevan.evaluationsystem.utils.ScanCodeUtil;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 餐位设置
 */
@RequiresPresenter(DeskPlaceSetPresenter.class)
public class DeskPlaceSetActivity extends BaseListActivity_evl<DeskPlaceSet, DeskPlaceSetPresenter> {

    private DrawerLayout drawerLayout;
    private RelativeLayout rlDrawer;
    /**
     * selectStatus casts every child of layoutStatus to TextView, so that container must hold only
     * TextViews; layoutStores is filled at run time by addStores.
     */
    private LinearLayout layoutStatus, layoutStores;
    private TextView tvInUse, tvStopUse; //正在使用，已停用

    /**
     * Request codes passed to AddDeskPlaceActivity; onActivityResult reloads the list for either
     * one.
     */
    private final int REQUEST_CODE_ADD_DESK = 1000;
    private final int REQUEST_CODE_EDIT_DESK = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_desk_place_set;
    }

    @Override
    protected void initView() {
        drawerLayout = (DrawerLayout) findView(R.id.drawerLayout);
        rlDrawer = (RelativeLayout) findView(R.id.rlDrawer);
        layoutStatus = (LinearLayout) findView(R.id.layoutStatus);
        layoutStores = (LinearLayout) findView(R.id.layoutStores);
        tvInUse = (TextView) findView(R.id.tvInUse);
        tvStopUse = (TextView) findView(R.id.tvStopUse);

        // The drawer panel is set to 60% of the screen width, e.g. a 1080 px wide screen gives
        // (int)(1080 * 0.6f) = 648 px.
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) rlDrawer.getLayoutParams();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6f);
        rlDrawer.setLayoutParams(params);

        // Each state button carries its EnumOccupationState as a tag, which selectStatus reads
        // back; the in-use button starts highlighted to match the presenter's default state.
        tvInUse.setTag(EnumOccupationState.beingUsed);
        tvStopUse.setTag(EnumOccupationState.stopUsed);
        setButtonSelectStyle(tvInUse, true);
    }

    @Override
    protected void initData() {
        getPresenter().start(getPresenter().REQUEST_STORE);
    }

    /**
     * Adds one centered button per store to the drawer, tagged with the store id as a string so
     * selectStore can hand it to the presenter. Only a store whose id matches the login store id
     * starts highlighted, the same store the presenter's initial groupId points to.
     */
    public void addStores(List<ApplicationStore> listData) {
        // Both layouts are full width (-1 is MATCH_PARENT) and 64pt tall, converted to pixels;
        // only p2 has a 24pt top margin, so the first button sits flush at the top and later ones
        // are spaced apart.
        LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(-1, (int) RudenessScreenHelper.pt2px(this, 64));
        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(-1, (int) RudenessScreenHelper.pt2px(this, 64));
        p2.topMargin = (int) RudenessScreenHelper.pt2px(this, 24);

        for (ApplicationStore aStore : listData) {
            TextView tv = new TextView(this);
            tv.setTag(aStore.mId + "");
            tv.setText(aStore.mStoreName);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 30);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(view -> selectStore(tv));
            if (listData.indexOf(aStore) == 0) {
                layoutStores.addView(tv, p1);
            } else {
                layoutStores.addView(tv, p2);
            }
            // String.valueOf puts mId in string form before it is compared with the login storeId.
            if (String.valueOf(aStore.mId).equals(UserManager_evl.getInstance().getLoginInfo().storeId)) {
                setButtonSelectStyle(tv, true);
            } else {
                setButtonSelectStyle(tv, false);
            }
        }
    }

    @Override
    protected void setListener() {
        //返回
        ClickView(R.id.ivBack).subscribe(o -> finish());
        //打开侧滑
        ClickView(R.id.ivBroadside).subscribe(aVoid -> drawerLayout.openDrawer(Gravity.RIGHT));
        //添加餐位
        ClickView(R.id.ivAddDeskPlace).subscribe(o -> AddDeskPlaceActivity.startActivity(this, REQUEST_CODE_ADD_DESK));
        //关闭侧滑
        ClickView(R.id.rlBackSideslip).subscribe(aVoid -> drawerLayout.closeDrawer(Gravity.RIGHT));
        //选择餐位状态
        ClickView(tvInUse).subscribe(aVoid -> selectStatus(tvInUse));
        ClickView(tvStopUse).subscribe(aVoid -> selectStatus(tvStopUse));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the opened screen reports RESULT_OK; a cancelled add or edit leaves
        // the list unchanged.
        if (requestCode == REQUEST_CODE_ADD_DESK || requestCode == REQUEST_CODE_EDIT_DESK) {
            if (resultCode == RESULT_OK) {
                requestRefreshData(true);
            }
        }
    }

    @Override
    public ViewStub getListViewStub() {
        return (ViewStub) findView(R.id.listViewStub);
    }

    @Override
    public RecyclerView.Adapter getListAdapter(List<DeskPlaceSet> dataList) {
        // Each row shows the desk name and a QR code built from the desk's qrCodeUrl. Tapping the
        // row edits the desk, and tapping the download label opens DownloadQRCodeActivity with the
        // same URL.
        return new CommonAdapter<DeskPlaceSet>(this, R.layout.item_desk_place_set, dataList) {
            @Override
            protected void convert(ViewHolder holder, DeskPlaceSet data, int position) {
                //设置二维码
                ImageView ivQrCode = (ImageView) holder.getView(R.id.ivQrCode);
                // Each row's QR code holds its desk's rating address, which the download screen receives as
                // well.
                String qrCodeUrl = data.qrCodeUrl;
                // The bitmap is rebuilt at 200x200 every time a row is bound; on a null result the
                // default image is set, so a recycled row does not keep the previous desk's code.
                Bitmap bitmap = ScanCodeUtil.generateSimpleBitmap(qrCodeUrl, 200, 200);
                if(bitmap != null) {
                    ivQrCode.setImageBitmap(bitmap);
                } else {
                    ivQrCode.setImageResource(R.drawable.defaut_image);
                }
                //设置餐位名称
                holder.setText(R.id.tvDeskPlaceName, data.tableName);
                holder.getConvertView().setOnClickListener(view -> {
                    // Editing is allowed only while the drawer's selected store is the user's own
                    // store; rows listed for any other store show a toast instead.
                    if(getPresenter().getGroupId().equals(UserManager_evl.getInstance().getLoginInfo().storeId)){
                        // Passes the desk along with the add request code, so a successful edit
                        // also reaches the reload in onActivityResult.
                        AddDeskPlaceActivity.startActivity(DeskPlaceSetActivity.this, REQUEST_CODE_ADD_DESK, data);
                    } else {
                        ToastUtil.showToast("只能编辑您所属门店的桌位");
                    }
                });
                holder.setOnClickListener(R.id.tvDownloadQrCode, view ->
                        DownloadQRCodeActivity.startActivity(DeskPlaceSetActivity.this, qrCodeUrl));
            }
        };
    }

    @Override
    public StatusBarValue getStatusBar() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    /**
     * Clears the highlight on every state button, highlights the tapped one, stores its tagged
     * state in the presenter, then reloads and closes the drawer. The state must be set before
     * requestRefreshData so that the new request uses it.
     */
    private void selectStatus(TextView tv) {
        for (int i = 0; i < layoutStatus.getChildCount(); i++) {
            TextView tvStatus = (TextView) layoutStatus.getChildAt(i);
            setButtonSelectStyle(tvStatus, false);
        }
        setButtonSelectStyle(tv, true);

        //请求数据
        getPresenter().setState((EnumOccupationState) tv.getTag());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Same flow as selectStatus, but for stores: the tapped button's tag, a store id string,
     * becomes the presenter's groupId before the reload.
     */
    private void selectStore(TextView tv) {
        for (int i = 0; i < layoutStores.getChildCount(); i++) {
            TextView tvStore = (TextView) layoutStores.getChildAt(i);
            setButtonSelectStyle(tvStore, false);
        }
        setButtonSelectStyle(tv, true);

        //请求数据
        getPresenter().setGroupId(tv.getTag().toString());
        requestRefreshData(true);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Selected buttons get bg_ff6910 with white text, and unselected ones get bg_fff7f2 with
     * #ff6910 text; the select methods reset a whole group before highlighting one.
     */
    private void setButtonSelectStyle(TextView tv, boolean isSelect) {
        if (isSelect) {
            tv.setBackgroundResource(R.drawable.bg_ff6910_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.bg_fff7f2_border_no_corners_10);
            tv.setTextColor(Color.parseColor("#ff6910"));
        }
    }
}
