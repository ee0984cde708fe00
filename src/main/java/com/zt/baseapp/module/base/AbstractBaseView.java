/*
 * View contract for showing and hiding a loading dialog and reporting errors.
 */
package com.zt.baseapp.module.base;

public interface AbstractBaseView {

    void showLoadingDialog();

    void closeLoadingDialog();

    void showError(Throwable e);
}
