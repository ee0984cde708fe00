/*
 * Opens the result screen with the image path and plate text for each reported recognition,
 * without finishing the scanning screen.
 */
package com.hg.housekeeper.module.ui.identify.carcode;

import com.zt.baseapp.utils.LaunchUtil;

/**
 * "车牌识别"功能
 */
public class CarCodeFragment extends CarCodeBaseFragment {
    @Override
    protected void recognizeResult(String outputPath, String carCode) {
        LaunchUtil.launchActivity(getActivity(), CarCodeResultActivity.class, CarCodeResultActivity.buildBundle(outputPath, carCode));
    }
}
