/*
 * Title bar that keeps the image title bar's behaviour but inflates the clickable title layout
 * instead.
 */
package com.hg.housekeeper.module.titlebar;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.titlebar.ImageTitleBar;

public class ClickableTitleBar extends ImageTitleBar {

	@Override
	public int getTitleLayout() {
		super.getTitleLayout();
		return R.layout.titlebar_clickable;
	}
}
