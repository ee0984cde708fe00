/*
 * Shares one CustomerDetail between the observers of an Android ViewModel. Setting a detail pushes
 * its customer and its car into two BehaviorSubjects, which replay the latest value to each new
 * subscriber.
 */
package com.hg.housekeeper.data.model;

import android.arch.lifecycle.ViewModel;

import rx.subjects.BehaviorSubject;

public class CustomerViewModel extends ViewModel{
    private BehaviorSubject<Customer> mCustomerBehaviorSubject = BehaviorSubject.create();
    private BehaviorSubject<CustomerCar> mCustomerCarBehaviorSubject = BehaviorSubject.create();
    private CustomerDetail mCustomerDetail;

    public BehaviorSubject<Customer> getCustomerBehaviorSubject(){
        return mCustomerBehaviorSubject;
    }

    public BehaviorSubject<CustomerCar> getCustomerCarBehaviorSubject(){
        return mCustomerCarBehaviorSubject;
    }


    public void setCustomerDetail(CustomerDetail pDetail){
        mCustomerDetail = pDetail;
        // A null detail is stored but emits nothing. Subscribers therefore keep the previous
        // customer and car, while the getters return null.
        if(mCustomerDetail != null){
            // The customer is emitted before the car.
            mCustomerBehaviorSubject.onNext(pDetail.mCustomer);
            mCustomerCarBehaviorSubject.onNext(pDetail.mCustomerCar);
        }
    }

    public CustomerDetail getCustomerDetail(){
        return mCustomerDetail;
    }

    public Customer getCustomer(){
        return mCustomerDetail == null ? null : mCustomerDetail.mCustomer;
    }

    public CustomerCar getCustomerCar(){
        return mCustomerDetail == null ? null : mCustomerDetail.mCustomerCar;
    }
}
