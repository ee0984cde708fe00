/*
 * Search title bar that fills the search box with the builder's title and closes the activity from
 * the left button. Tapping the search area opens the keyboard. The search button and the Enter key
 * share one path: hide the keyboard, then hand the typed text to the builder's right-click
 * listener as the tag of the search view.
 */
package com.hg.housekeeper.module.titlebar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.housekeeper.R;
import com.zt.baseapp.module.titlebar.ITitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;

public class SearchTitleBar implements ITitleBar {

  @Override
  public int getTitleLayout() {
    return R.layout.titlebar_search;
  }

  @Override
  public void initTitleView(Activity activity, ViewGroup titleContainer, TitleBarBuilder build) {
    final EditText edtSearch = (EditText) titleContainer.findViewById(R.id.edtSearch);
    final TextView tvSearch = (TextView) titleContainer.findViewById(R.id.tvSearch);

    edtSearch.setText(build.title);
    // Places the cursor after any preset text, e.g. a title "abc" gives position 3; an empty or
    // null title gives 0.
    edtSearch.setSelection(TextUtils.isEmpty(build.title) ? 0 : build.title.length());
    titleContainer.findViewById(R.id.tvLeft).setOnClickListener(v -> activity.finish());
    titleContainer.findViewById(R.id.rlSearch).setOnClickListener(
        v -> KeyboardUtils.showSoftInput(activity, edtSearch));
    tvSearch.setOnClickListener(v -> {
      KeyboardUtils.hideSoftInput(activity, edtSearch);
      if (build.onRightClickListener != null) {
        // The listener gets the query only through the view's tag, so the tag has to be set before
        // onClick is called.
        tvSearch.setTag(edtSearch.getText().toString());
        build.onRightClickListener.onClick(tvSearch);
      }
    });

    edtSearch.setOnKeyListener((v, keyCode, event) -> {
              /*判断是否是回车键*/
      if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
        KeyboardUtils.hideSoftInput(activity, edtSearch);
        if (build.onRightClickListener != null) {
          tvSearch.setTag(edtSearch.getText().toString());
          build.onRightClickListener.onClick(tvSearch);
        }
      }
      // Returning false leaves the key event unconsumed, so the EditText still receives Enter
      // itself.
      return false;
    });
  }
}
