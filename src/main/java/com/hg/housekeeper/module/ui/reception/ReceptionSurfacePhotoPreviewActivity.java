/*
 * Read-only variant of the photo grid that starts in edit mode, so the add tile is hidden, and
 * hides the bottom bar, the divider and the title's edit button.
 */
package com.hg.housekeeper.module.ui.reception;

import android.view.View;
import android.widget.RelativeLayout;

import com.hg.housekeeper.R;

public class ReceptionSurfacePhotoPreviewActivity extends ReceptionSurfacePhotoActivity {
    private View divider;
    private RelativeLayout rlBottom;

    @Override
    protected void initView() {
        // Must be set before super.initView, because that call runs resetMode with this flag.
        mIsEditMode = true;
        super.initView();
        rlBottom = (RelativeLayout) findViewById(R.id.rlBottom);
        divider = findViewById(R.id.divider);
        // INVISIBLE keeps the views' space in the layout while hiding them.
        divider.setVisibility(View.INVISIBLE);
        rlBottom.setVisibility(View.INVISIBLE);
        getBaseTitleBar().getTitleBarView().findViewById(R.id.tvRight).setVisibility(View.GONE);
    }
}
