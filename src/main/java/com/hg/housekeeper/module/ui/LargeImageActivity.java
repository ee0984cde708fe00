/*
 * Runs a full-screen image viewer that pages through one or more pictures and closes when any
 * picture is tapped. Callers start it through one of the two actionStart methods, which put either
 * a single "imgUrl" extra or an "imgUrls" list with a start index into the intent. onCreate reads
 * those extras into mUrls and currentPosition, and only then calls initView, which needs both to
 * build the pages. The window is then stretched to the whole screen with no dimming behind it.
 */
package com.hg.housekeeper.module.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.hg.housekeeper.R;
import com.hg.housekeeper.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class LargeImageActivity extends Activity {
    /**
     * Image addresses in page order. onCreate fills this once, from the single "imgUrl" extra or
     * from the "imgUrls" list.
     */
    public List<String> mUrls;
    /**
     * Index of the first page shown. It is read from the intent only in the list case, so a
     * single-image launch always opens at page 0.
     */
    public int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this comes
        // first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View content = LayoutInflater.from(this).inflate(R.layout.dialog_large_image, null);
        content.setBackgroundColor(Color.parseColor("#0d0d0d"));

        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("imgUrl");
        // A non-empty "imgUrl" takes precedence. For example, an intent that carries both extras
        // shows only that one URL, as a one-element list.
        if (!TextUtils.isEmpty(imgUrl)) {
            List<String> listImgUrl = new ArrayList<>();
            listImgUrl.add(imgUrl);
            mUrls = listImgUrl;
        } else {
            mUrls = intent.getStringArrayListExtra("imgUrls");
            currentPosition = intent.getIntExtra("currentPosition", 0);
        }
        // initView builds the pages on the inflated tree before it is attached, and it reads mUrls
        // and currentPosition set just above.
        initView(content);
        setContentView(content, contentParams);
        AutoUtils.autoSize(content);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.alpha = 1.0f;
        // A dimAmount of 0 keeps whatever is behind the window unshaded, while the content view
        // supplies its own dark background.
        windowParams.dimAmount = 0.0f;
        getWindow().setWindowAnimations(R.style.WindowAnim_Alpha);
        getWindow().setAttributes(windowParams);

    }

    protected void initView(View content) {
        List<ImageView> imageViews = new ArrayList<>();
        for (String url : mUrls) {
            PhotoView photoView = new PhotoView(content.getContext());
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String finalImgUrl = url.contains("http://") ? url : CommonUtil.getRealFileUrl(url);
            UiUtil.setImage(photoView, finalImgUrl);
            photoView.setOnViewTapListener((view, x, y) -> {
                finish();
            });
            imageViews.add(photoView);
        }
        ViewPager viewPager = (ViewPager) content.findViewById(R.id.vp);
        // Each view is built once and kept in imageViews. instantiateItem attaches the stored view
        // and returns it as the page key, so isViewFromObject can compare by identity. destroyItem
        // only detaches the view, so it is reused when its page comes back.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(imageViews.get(position));
            }
        });
        // This is set after the adapter so the index refers to an existing page.
        viewPager.setCurrentItem(currentPosition);
    }

    public static void actionStart(Context context, String imgUrl) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        context.startActivity(intent);
    }

    /**
     * Opens the viewer on a list of images, starting at currentPosition.
     */
    public static void actionStart(Context context, ArrayList<String> imgUrls, int currentPosition) {
        Intent intent = new Intent(context, LargeImageActivity.class);
        intent.putStringArrayListExtra("imgUrls", imgUrls);
        intent.putExtra("currentPosition", currentPosition);
        context.startActivity(intent);
    }
}
