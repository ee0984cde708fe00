/*
 * Shows one recommendation category as a plain list of cards and opens a tapped card as a web
 * page. A tap asks RecommendClassifyPresenter2 for the user's details. showRecommendWeb then takes
 * province and city from those details, or asks the presenter to geocode the device location.
 * showRecommendWeb2 builds the page URL and starts RecommendPreviewActivity. The presenter calls
 * back into both show methods, passing along the recommendation id and title it stored.
 */
package com.hg.housekeeper.module.ui.recommend;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewStub;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.Recommend;
import com.hg.housekeeper.data.model.UserDetail;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.utils.DeviceUtil;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.LocationManagerUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RecommendClassifyPresenter2.class)
public class RecommendClassifyFragment2 extends
    BaseListFragment<Recommend.RecommendEntity, RecommendClassifyPresenter2> {

  /**
   * Category id taken from the arguments; it is -1 if absent.
   */
  private int type = -1;

  /**
   * The id travels in the arguments bundle so it survives fragment recreation.
   */
  public static RecommendClassifyFragment2 newInstance(int type) {
    RecommendClassifyFragment2 instance = new RecommendClassifyFragment2();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    instance.setArguments(bundle);
    return instance;
  }

  @Override
  public void getExtra() {
    type = getArguments().getInt("type", -1);
    // The presenter uses this id when it requests list pages.
    getPresenter().setTypeId(type);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_list;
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
  public RecyclerView.Adapter getListAdapter(List<Recommend.RecommendEntity> dataList) {
    // Every row uses the card layout. Unlike the banner variant there is no header row, which
    // matches a presenter that inserts no placeholder entry.
    return new CommonAdapter<Recommend.RecommendEntity>(getActivity(), R.layout.item_recommend,
        dataList) {
      @Override
      protected void convert(ViewHolder holder, Recommend.RecommendEntity data, int position) {
        UiUtil.setImage((ImageView) holder.getView(R.id.ivImage),
            data.mImgUrl, R.drawable.bg_loading_4_3_xiao, R.drawable.bg_load_not_4_3_xiao);
        holder.setText(R.id.tvRecommendTitle, data.mTitle);
        holder.setText(R.id.tvCompanyName, data.mCompanyName);
        holder.getConvertView().setOnClickListener(v -> {
          // Starts the user detail request; the presenter keeps the id and title and hands them
          // back to showRecommendWeb.
          getPresenter().requestUserDetail(data.mID, data.mTitle);
        });
      }
    };
  }

  /**
   * If the profile has both province and city, the page opens with PorCState "1". Otherwise a
   * known device location goes to the presenter for geocoding, and without one the page opens with
   * an empty region and PorCState "".
   */
  public void showRecommendWeb(UserDetail userDetail, int recommendID, String title) {
    String provinceName = userDetail.ProvinceName;
    String cityName = userDetail.CityName;
    if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
      showRecommendWeb2(userDetail, "1", recommendID, title, provinceName, cityName);
    } else {
      //下面是调用接口获取经纬度
      Location curLocation = LocationManagerUtil.getCurLocation(getActivity());
      if (curLocation != null) {
        getPresenter().requestAddress(userDetail, curLocation.getLatitude(),
            curLocation.getLongitude());
      } else {
        showRecommendWeb2(userDetail, "", recommendID, title, "", "");
      }
    }
  }

  /**
   * Builds the same query as the banner variant except that InType is always "4". Empty profile
   * strings are sent as empty values, and VersionType is "3" only for debug builds.
   */
  public void showRecommendWeb2(UserDetail userDetail, String PorCState, int recommendID,
      String title, String provinceName, String cityName) {
    String url = "http://reg.recommend.example/Salon/Recommend/RecommendShow.html?" +
        "CSID=" + Uri.encode(TextUtils.isEmpty(userDetail.CSID) ? "" : userDetail.CSID) +
        "&StoresName=" + Uri.encode(TextUtils.isEmpty(userDetail.StoresName) ? ""
        : userDetail.StoresName) +
        "&ProvinceName=" + Uri.encode(provinceName) +
        "&CityName=" + Uri.encode(cityName) +
        "&GroupName=" + Uri.encode(TextUtils.isEmpty(userDetail.GroupName) ? "" : userDetail.GroupName) +
        "&RealName=" + Uri.encode(TextUtils.isEmpty(userDetail.RealName) ? "" : userDetail.RealName) +
        "&Job=" + Uri.encode(TextUtils.isEmpty(userDetail.Job) ? "" : userDetail.Job) +
        "&RoleName=" + Uri.encode(TextUtils.isEmpty(userDetail.RoleName) ? "" : userDetail.RoleName) +
        "&PhoneNo=" + Uri.encode(DeviceUtil.getUniquePsuedoID()) +
        "&SeeType=" + "1" +
        "&VersionType=" + (AppUtils.isAppDebug(getActivity()) ? "3" : "1") +
        "&APPNo=" + Uri.encode(AppUtils.getAppVersionName(getActivity())) +
        "&InType=" + "4" +
        "&PorCState=" + Uri.encode(PorCState) +
        "&RecommendID=" + recommendID +
        "&LoginName=" + Uri.encode(UserManager.getInstance().getSimpleUserInfo().loginName);
    // Opens the preview screen with the title and the built URL.
    RecommendPreviewActivity.actionStart(getActivity(), title, url);
  }
}
