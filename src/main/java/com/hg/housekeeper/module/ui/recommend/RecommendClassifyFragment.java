/*
 * Shows one recommendation category as a list and opens a chosen recommendation as a web page. The
 * first row is an advertising banner and the other rows are recommendation cards. Tapping a card
 * or the banner asks the presenter for the user's details. showRecommendWeb then takes province
 * and city from those details, or asks the presenter to geocode the device location.
 * showRecommendWeb2 builds the page URL and launches RecommendPreviewActivity. The presenter calls
 * back into showBanner, showRecommendWeb and showRecommendWeb2, and the banner field is shared
 * between the header row's binding and showBanner.
 */
package com.hg.housekeeper.module.ui.recommend;

import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.Advertising;
import com.hg.housekeeper.data.model.Recommend;
import com.hg.housekeeper.data.model.UserDetail;
import com.hg.housekeeper.module.ui.BaseListFragment;
import com.hg.housekeeper.module.widge.BannerLayout;
import com.hg.housekeeper.utils.DeviceUtil;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.AppUtils;
import com.zt.baseapp.utils.LocationManagerUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RecommendClassifyPresenter.class)
public class RecommendClassifyFragment extends
    BaseListFragment<Recommend.RecommendEntity, RecommendClassifyPresenter> {

  /**
   * Category id read from the arguments in getExtra; it is -1 when the arguments carry none.
   */
  private int type = -1;
  /**
   * Set when the header row is bound; showBanner writes to it, so the header must have been bound
   * before the advertising result arrives.
   */
  private BannerLayout banner;

  /**
   * The category id travels in the fragment arguments, which the framework keeps across
   * recreation, rather than through a constructor parameter.
   */
  public static RecommendClassifyFragment newInstance(int type) {
    RecommendClassifyFragment instance = new RecommendClassifyFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    instance.setArguments(bundle);
    return instance;
  }

  @Override
  public void getExtra() {
    // Forwarded to the presenter so its list requests are limited to this category.
    type = getArguments().getInt("type", -1);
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
    // Two delegates split the rows by position: position 0 is the banner header and every other
    // position is a card. The presenter inserts a null entry at index 0 of the first page, so the
    // header delegate never reads its item.
    return
        new MultiItemTypeAdapter<Recommend.RecommendEntity>(getContext(), dataList).addItemViewDelegate(
            new ItemViewDelegate<Recommend.RecommendEntity>() {
              @Override
              public int getItemViewLayoutId() {
                return R.layout.item_recommend_head;
              }

              @Override
              public boolean isForViewType(Recommend.RecommendEntity item, int position) {
                return position == 0;
              }

              @Override
              public void convert(ViewHolder holder, Recommend.RecommendEntity item,
                  int position) {
                // Each binding of the header starts the advertising request, and the result
                // arrives in showBanner.
                getPresenter().start(getPresenter().REQUEST_ADVERTISING);
                banner = (BannerLayout) holder.getConvertView().findViewById(R.id.bannerLayout);
                int width = getResources().getDisplayMetrics().widthPixels;
                // Keeps the banner at 16:9 of the screen width; for example, 1080 px wide gives
                // 1080 / 16 * 9 = 607.5, truncated to 607 px.
                int height = (int) (width / 16.0f * 9.0f);
                RelativeLayout.LayoutParams params
                    = (RelativeLayout.LayoutParams) banner.getLayoutParams();
                params.height = height;
                banner.setLayoutParams(params);
              }
            }).addItemViewDelegate(new ItemViewDelegate<Recommend.RecommendEntity>() {
          @Override
          public int getItemViewLayoutId() {
            return R.layout.item_recommend;
          }

          @Override
          public boolean isForViewType(Recommend.RecommendEntity item, int position) {
            return position != 0;
          }

          @Override
          public void convert(ViewHolder holder, Recommend.RecommendEntity item,
              int position) {
            UiUtil.setImage((ImageView) holder.getView(R.id.ivImage),
                item.mImgUrl, R.drawable.bg_loading_4_3_xiao, R.drawable.bg_load_not_4_3_xiao);
            holder.setText(R.id.tvRecommendTitle, item.mTitle);
            holder.setText(R.id.tvCompanyName, item.mCompanyName);
            // InType "4" marks a page opened from a list card; banner taps pass "5".
            holder.getConvertView().setOnClickListener(v -> {
              getPresenter().requestUserDetail(item.mID, item.mTitle, "4");
            });
          }
        });
  }

  /**
   * On success with no advertisements the banner is hidden, and on failure it stays visible with a
   * fallback background. Otherwise it gets one URL per advertisement.
   */
  public void showBanner(boolean isRequestSucceed, List<Advertising> listData) {
    List<String> listUrl = new ArrayList<>();
    if (isRequestSucceed) {
      if (listData == null || listData.size() < 1) {
        banner.setVisibility(View.GONE);
      } else {
        for (Advertising data : listData) {
          if (TextUtils.isEmpty(data.mAdvertisingImgUrl)) {
            // A fixed placeholder string replaces an empty image URL, so the list keeps one entry
            // per advertisement and banner positions still match listData indexes in the click
            // listener.
            listUrl.add("2130837631");
          } else {
            listUrl.add(data.mAdvertisingImgUrl);
          }
        }
        banner.setViewResAndUrl(listUrl);
        banner.setOnBannerItemClickListener(position -> {
          // The banner position indexes listData directly; the title passed here is fixed rather
          // than taken from the advertisement.
          getPresenter().requestUserDetail(listData.get(position).mID, "详情", "5");
        });
      }
    } else {
      banner.setBackgroundResource(R.drawable.bg_load_not_16_9);
    }
  }

  /**
   * Chooses where the region comes from. If the profile has both province and city, the page opens
   * with PorCState "1". Otherwise a known device location is sent to the presenter for geocoding,
   * and the presenter later calls showRecommendWeb2 with "2" or "". With no location the page
   * opens with an empty region and PorCState "".
   */
  public void showRecommendWeb(UserDetail userDetail, int recommendID, String title, String inType) {
    String provinceName = userDetail.ProvinceName;
    String cityName = userDetail.CityName;
    if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName)) {
      showRecommendWeb2(userDetail, "1", recommendID, title, inType, provinceName, cityName);
    } else {
      //下面是调用接口获取经纬度
      Location curLocation = LocationManagerUtil.getCurLocation(getActivity());
      if (curLocation != null) {
        getPresenter().requestAddress(userDetail, curLocation.getLatitude(),
            curLocation.getLongitude());
      } else {
        showRecommendWeb2(userDetail, "", recommendID, title, inType, "", "");
      }
    }
  }

  /**
   * Each profile string from userDetail is URL-encoded, and null or empty values are sent as empty
   * parameters. VersionType is "3" in debug builds and "1" otherwise, and LoginName comes from the
   * current signed-in user.
   */
  public void showRecommendWeb2(UserDetail userDetail, String PorCState, int recommendID,
      String title,
      String inType, String provinceName, String cityName) {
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
        "&InType=" + Uri.encode(inType) +
        "&PorCState=" + Uri.encode(PorCState) +
        "&RecommendID=" + recommendID +
        "&LoginName=" + Uri.encode(UserManager.getInstance().getSimpleUserInfo().loginName);
    // The preview screen shows the title and loads the built URL.
    RecommendPreviewActivity.actionStart(getActivity(), title, url);
  }
}
