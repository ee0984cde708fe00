/*
 * Read-only variant of the surface screen. It sets the title alone, hides the camera and drawing
 * tools, and makes the picture button open the read-only photo grid with the loaded list.
 */
package com.hg.housekeeper.module.ui.reception;

import android.view.View;

import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;

public class ReceptionSurfacePreviewActivity extends ReceptionSurfaceActivity {

    @Override
    protected void initTitleBar(final TitleBarBuilder titleBarBuild) {
        // super is not called, so only the title is configured here.
        titleBarBuild.config(SimpleTitleBar.class)
                .setTitle("外观检查");
    }

    @Override
    protected void initView() {
        super.initView();
        // INVISIBLE hides the tools while keeping their space in the layout.
        ivCamera.setVisibility(View.INVISIBLE);
        ivPen.setVisibility(View.INVISIBLE);
        ivEraser.setVisibility(View.INVISIBLE);
        ivUndo.setVisibility(View.INVISIBLE);
        ivTodo.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Adds a listener after the parent's. The launch passes no request code, and it bundles
        // the presenter's current list.
        ClickView(ivPicture).subscribe(o -> {
            LaunchUtil.launchActivity(ReceptionSurfacePreviewActivity.this, ReceptionSurfacePhotoPreviewActivity.class,
                    ReceptionSurfacePhotoPreviewActivity.buildBundle(getPresenter().getFileBeen()));
        });
    }


}
