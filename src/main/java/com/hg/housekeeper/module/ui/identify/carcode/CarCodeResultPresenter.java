/*
 * Backs the plate result screen with three server flows. The plate lookup is registered once in
 * onCreate as a restartable, and getCustomer reruns it after storing the plate it should use.
 * Quick bill creates a customer and then fetches that customer's billing info.
 * requestBillCustomerInfo fetches the same info for a known id and caches it. Results reach the
 * activity only while it is attached, through Nucleus delivery.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import android.os.Bundle;

import com.hg.housekeeper.data.DataManager;
import com.hg.housekeeper.data.model.BillCustomerInfo;
import com.zt.baseapp.module.base.BasePresenter;

import icepick.State;

public class CarCodeResultPresenter extends BasePresenter<CarCodeResultActivity> {
  private static final int REQUEST_GET_CUSTOMER = 1;

  /**
   * Icepick saves this plate with the presenter state, so a restarted lookup queries the same
   * plate. It also serves as the plate reported to the activity through getCarCode.
   */
  @State
  public String mCarCode = "";

  private BillCustomerInfo mBillCustomerInfo;

  @Override
  protected void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    // A Nucleus restartableFirst delivers only the first result of each run and resumes after
    // recreation. The factory reads mCarCode when the request starts, so getCustomer must set the
    // field before calling start.
    restartableFirst(REQUEST_GET_CUSTOMER,
        () -> DataManager.getInstance().getCustomerIdByCarCode(mCarCode),
        (carCodeResultActivity, integer) -> {
          // An id of 0 means no customer holds the plate, and it is handled the same way as an
          // error.
          if (integer == 0) {
            carCodeResultActivity.getCustomerFailed();
          } else {
            carCodeResultActivity.getCustomerSuccess(integer);
          }
        },
        (carCodeResultActivity, throwable) -> carCodeResultActivity.getCustomerFailed());
  }

  public BillCustomerInfo getBillCustomerInfo() {
    return mBillCustomerInfo;
  }

  /**
   * Each call restarts the request, so a newer plate replaces the earlier lookup.
   */
  public void getCustomer(String keyword) {
    mCarCode = keyword;
    start(REQUEST_GET_CUSTOMER);
  }

  public String getCarCode() {
    return mCarCode;
  }

  public void quickBill(String carCode) {
    // The id returned by simpleCreateCustomer is fed into getBillCustomerInfo. deliverFirst hands
    // the activity only the first info object, and any failure in either step goes to handleError.
    add(DataManager.getInstance().simpleCreateCustomer(carCode)
        .flatMap(integer -> DataManager.getInstance().getBillCustomerInfo(integer))
        .compose(deliverFirst())
        .subscribe(split((carCodeResultActivity, billCustomerInfo) ->
                carCodeResultActivity.quickBillSuccess(billCustomerInfo),
            handleError())
        ));
  }

  public void requestBillCustomerInfo(int customerId) {
    add(DataManager.getInstance().getBillCustomerInfo(customerId)
        .compose(deliverFirst())
        .subscribe(split((receptionReportActivity, billCustomerInfo) -> {
                  // The cache is set on success and cleared on error, so getBillCustomerInfo never
                  // returns info left over from a failed earlier request.
                  mBillCustomerInfo = billCustomerInfo;
                  receptionReportActivity.requestBillCustomerInfoSuccess(billCustomerInfo);
                },
                (carCodeResultActivity, throwable) -> {
                  mBillCustomerInfo = null;
                  handleError().call(carCodeResultActivity, throwable);
                })
        ));
  }
}
