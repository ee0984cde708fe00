/*
 * Loads recommendation pages and banner advertisements for the banner list fragment, and runs the
 * two-step lookup that opens a recommendation. Each public request method stores its inputs in
 * fields and then starts a restartable. That restartable's observable factory and callbacks read
 * those fields, so the fields must be set before start. Network work runs on the io scheduler, and
 * results are delivered on the main thread to the fragment's show methods.
 */
package com.hg.housekeeper.module.ui.recommend;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.Recommend;
import com.hg.housekeeper.data.model.UserDetail;
import com.hg.housekeeper.module.ui.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendClassifyPresenter
    extends BaseListPresenter<Recommend.RecommendEntity, RecommendClassifyFragment> {


  /**
   * Public and static so the fragment can start the advertising request from its header row.
   */
  public static int REQUEST_ADVERTISING = 1;
  private final int REQUEST_USER_DETAIL = 2;
  private final int REQUEST_ADDRESS = 3;
  /**
   * Category used for list requests; the fragment sets it in getExtra.
   */
  private int typeId = 0;
  private int recommendID;
  private String title;
  private UserDetail userDetail;
  private double latitude;
  private double longitude;
  /**
   * Holds "4" for card taps and "5" for banner taps, and is passed through to the page URL.
   */
  private String inType;

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // Advertising errors still reach showBanner, with false, so the banner can show its fallback
    // background.
    restartableFirst(REQUEST_ADVERTISING, () -> {
      return DataManager.getInstance().getAdvertising(
          UserManager.getInstance()
              .getSimpleUserInfo().loginName)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread());
    }, (launchActivity, response) -> launchActivity.showBanner(true, response.data)
        , (launchActivity, error) -> launchActivity.showBanner(false, null));

    restartableFirst(REQUEST_USER_DETAIL,
        () -> DataManager.getInstance()
            .getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        (launchActivity, response) -> {
          // A response without data is replaced by an empty UserDetail, so the page still opens
          // with empty profile parameters.
          if (response.data != null) {
            launchActivity.showRecommendWeb(response.data, recommendID, title, inType);
          } else {
            launchActivity.showRecommendWeb(new UserDetail(), recommendID, title, inType);
          }
        });

    restartableFirst(REQUEST_ADDRESS,
        () -> DataManager.getInstance()
            .getAddress(latitude + "," + longitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        (launchActivity, geographyInfo) -> {
          // Only status "OK" uses the returned province and city, with PorCState "2". Any other
          // status, and any error, opens the page with an empty region.
          if (geographyInfo.status.equals("OK")) {
            launchActivity.showRecommendWeb2(userDetail, "2", recommendID, title, inType,
                geographyInfo.result.addressComponent.province,
                geographyInfo.result.addressComponent.city);
          } else {
            launchActivity.showRecommendWeb2(userDetail, "", recommendID, title, inType, "", "");
          }
        }, (launchActivity, error) -> {
          launchActivity.showRecommendWeb2(userDetail, "", recommendID, title, inType, "", "");
        });
  }

  public void
  requestUserDetail(int recommendID, String title, String inType) {
    this.recommendID = recommendID;
    this.title = title;
    this.inType = inType;
    start(REQUEST_USER_DETAIL);
  }

  public void requestAddress(UserDetail userDetail, double latitude, double longitude) {
    this.userDetail = userDetail;
    this.latitude = latitude;
    this.longitude = longitude;
    start(REQUEST_ADDRESS);
  }

  /**
   * Requests 30 entries for the page, using the current user's login name.
   */
  @Override
  public Observable<Response<List<Recommend.RecommendEntity>>> getListData(int pageid) {
    return DataManager.getInstance().getRecommendList(typeId, "", 30, pageid,
        UserManager.getInstance().getSimpleUserInfo().loginName)
        .map(response -> {
          if (pageid == 1) {
            // The null at index 0 of the first page is the slot the fragment's header delegate
            // renders as the banner, so page 1 yields up to 31 rows.
            response.data.listData.add(0, null);
          }
          // Repackages the code, message and entries into the list response type the base
          // presenter expects.
          Response<List<Recommend.RecommendEntity>> response2 = new Response<>(response.code,
              response.msg);
          response2.data = new ArrayList<>();
          response2.data.addAll(response.data.listData);
          return response2;
        });
  }
}
