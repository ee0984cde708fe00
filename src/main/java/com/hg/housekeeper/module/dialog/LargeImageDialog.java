/*
 * Displays one or more images full screen in a swipeable pager, with each page a zoomable
 * PhotoView. show() builds the dialog from a URL list and a start index. onCreate inflates the
 * layout, lets initView wire a PagerAdapter over mUrls, then sizes the window to fill the screen.
 * Each page resolves its URL to a local path or a converted one, and a single tap on the page
 * closes the dialog.
 */
package com.hg.housekeeper.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.FileUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class LargeImageDialog extends Dialog {

    private List<String> mUrls;
    /**
     * Index of the page shown first; it is applied after the adapter is in place.
     */
    private int mCurrentPosition;

    public static LargeImageDialog show(Context context, List<String> urls, int curPosition){
        LargeImageDialog largeImageDialog = new LargeImageDialog(context, urls, curPosition);
        largeImageDialog.show();
        return largeImageDialog;
    }

    public static LargeImageDialog show(Context context, String url){

        // Wraps a single URL in a one-element list that opens at page 0.
        return show(context, Arrays.asList(url), 0);
    }

    public LargeImageDialog(Context context, List<String> urls, int curPosition) {
        super(context, R.style.DialogTheme_Common);
        mUrls = urls;
        mCurrentPosition = curPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ViewGroup.LayoutParams clp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View content = getContentView(LayoutInflater.from(getContext()));
        // Scales the sizes in the inflated layout to the screen before the layout is attached.
        AutoUtils.autoSize(content);
        // initView runs before setContentView, so the pager and its adapter already exist when the
        // view is attached.
        initView(content);
        setContentView(content, clp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        getWindow().setWindowAnimations(R.style.WindowAnim_Alpha);
        // Setting the window attributes to MATCH_PARENT width and height makes the dialog cover
        // the whole screen instead of wrapping its content.
        WindowManager.LayoutParams lParams = getWindow().getAttributes();
        lParams.gravity = Gravity.CENTER;
        lParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lParams);
    }

    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_large_image, null);
    }

    protected void initView(View content) {

        ViewPager vp = (ViewPager)content.findViewById(R.id.vp);
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the list size, so an empty list shows no pages.
                return mUrls.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                String url = mUrls.get(position);
                View pagerView = initialPagerView(url);
                container.addView(pagerView);

                return pagerView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so comparing by
                // identity is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }
        });
        // This call comes after setAdapter so the pager has pages to move to.
        vp.setCurrentItem(mCurrentPosition);
    }

    protected View initialPagerView(String url){
        PhotoView photoView = new PhotoView(getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // An existing local file path is used as given; any other string goes through
        // CommonUtil.getRealFileUrl first.
        UiUtil.setImage(photoView, FileUtils.isFileExists(url) ? url : CommonUtil.getRealFileUrl(url));
        photoView.setOnViewTapListener((view, x, y) -> dismiss());
        return photoView;
    }

}
