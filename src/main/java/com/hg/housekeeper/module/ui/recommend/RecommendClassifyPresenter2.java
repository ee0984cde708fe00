/*
 * Loads recommendation pages for the plain list fragment and runs the lookup that opens a tapped
 * recommendation. requestUserDetail and requestAddress store their inputs in fields before
 * starting a restartable, whose factory and callbacks read those fields. Results are delivered on
 * the main thread to the fragment's showRecommendWeb and showRecommendWeb2.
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

public class RecommendClassifyPresenter2
    extends BaseListPresenter<Recommend.RecommendEntity, RecommendClassifyFragment2> {


  private final int REQUEST_USER_DETAIL = 1;
  /**
   * The request ids are 1 and 2; they only need to differ within this presenter.
   */
  private final int REQUEST_ADDRESS = REQUEST_USER_DETAIL + 1;
  /**
   * Category for list requests, set by the fragment in getExtra.
   */
  private int typeId = 0;
  private int recommendID;
  private String title;
  private UserDetail userDetail;
  private double latitude;
  private double longitude;

  public void setTypeId(int typeId) {
    this.typeId = typeId;
  }

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    restartableFirst(REQUEST_USER_DETAIL
        , () -> DataManager.getInstance()
            .getUserDetail()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        (launchActivity, response) -> {
          // Without data an empty UserDetail is passed, so the page still opens with empty profile
          // parameters.
          if (response.data != null) {
            launchActivity.showRecommendWeb(response.data, recommendID, title);
          } else {
            launchActivity.showRecommendWeb(new UserDetail(), recommendID, title);
          }
        });

    restartableFirst(REQUEST_ADDRESS,
        () -> DataManager.getInstance()
            .getAddress(latitude + "," + longitude)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()),
        (launchActivity, geographyInfo) -> {
          // Status "OK" supplies province and city with PorCState "2"; other statuses and errors
          // open the page with an empty region.
          if (geographyInfo.status.equals("OK")) {
            launchActivity.showRecommendWeb2(userDetail, "2", recommendID, title,
                geographyInfo.result.addressComponent.province,
                geographyInfo.result.addressComponent.city);
          } else {
            launchActivity.showRecommendWeb2(userDetail, "", recommendID, title, "", "");
          }
        }, (launchActivity, error) -> {
          launchActivity.showRecommendWeb2(userDetail, "", recommendID, title, "", "");
        });
  }

  public void requestUserDetail(int recommendID, String title) {
    this.recommendID = recommendID;
    this.title = title;
    start(REQUEST_USER_DETAIL);
  }

  public void requestAddress(UserDetail userDetail, double latitude, double longitude) {
    this.userDetail = userDetail;
    this.latitude = latitude;
    this.longitude = longitude;
    start(REQUEST_ADDRESS);
  }

  /**
   * Fetches 30 entries per page for the category and copies them into the list response. No header
   * entry is added, since this list has no banner row.
   */
  @Override
  public Observable<Response<List<Recommend.RecommendEntity>>> getListData(int pageid) {
    return DataManager.getInstance().getRecommendList(typeId, "", 30, pageid,
        UserManager.getInstance().getSimpleUserInfo().loginName)
        .map(response -> {
          Response<List<Recommend.RecommendEntity>> response2 = new Response<>(response.code,
              response.msg);
          response2.data = new ArrayList<>();
          response2.data.addAll(response.data.listData);
          return response2;
        });
  }
}
