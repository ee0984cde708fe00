/*
 * Builds an image banner in code: a ViewPager fills the layout and an IndicatorView is centred at
 * the bottom. setViewResAndUrl copies the entries, sizes the indicator, installs a new adapter
 * with many virtual pages and jumps near the middle. mAutoPlay moves one page forward and posts
 * itself again every INTERVAL while there is more than one entry. restartAutoPlay is the single
 * place that starts it, and only while the view is attached. Touch, attach and detach stop or
 * restart the loop. Virtual positions map back to entries by position % size, for the dots and for
 * the index passed to the click listener.
 */
package com.hg.housekeeper.module.widge;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages through pictures, turning to the next one every few seconds (paused while
 * touched) and wrapping round from the last to the first, with a row of dots at the bottom.
 * A tap on a picture reports its index to the OnBannerItemClickListener.
 */
public class BannerLayout extends RelativeLayout {
    /**
     * Milliseconds between turns. It is also the wait after a touch ends before the next turn.
     */
    private static final long INTERVAL = 4000;
    /** Pages either side of the start page, so wrapping round never reaches an end. */
    private static final int LOOPS = 1000;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager mViewPager;
    private final IndicatorView mIndicator;
    /**
     * Own copy of the caller's list; the adapter and the page listener read it.
     */
    private final List<String> mItems = new ArrayList<>();
    private OnBannerItemClickListener mOnBannerItemClickListener;
    /**
     * Keeps restartAutoPlay from posting before the view is attached or after it is detached.
     */
    private boolean mAttached;

    private final Runnable mAutoPlay = new Runnable() {
        @Override
        public void run() {
            // Checked on every run, so the loop stops by itself if the entries shrink to one or
            // none.
            if (mItems.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new IndicatorView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // A 6dp gap between the dots and the bottom edge.
        params.bottomMargin = Math.round(getResources().getDisplayMetrics().density * 6);
        addView(mIndicator, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!mItems.isEmpty()) {
                    // Example: with 3 entries, virtual page 3001 lights dot 1.
                    mIndicator.setCurrentPosition(position % mItems.size());
                }
            }
        });
    }

    /**
     * Shows one page per entry: an image URL (or local path), or a drawable resource id written
     * as a decimal string, e.g. String.valueOf(R.drawable.x).
     */
    public void setViewResAndUrl(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        int count = mItems.size();
        // A single entry gives the indicator a count of 0, the same as none.
        mIndicator.setCount(count > 1 ? count : 0);
        mViewPager.setAdapter(new BannerAdapter());
        // count*LOOPS is a multiple of count, so the start page shows entry 0 and has count*LOOPS
        // pages before it. Example: 3 entries give 6003 pages, starting at 3000.
        mViewPager.setCurrentItem(count > 1 ? count * LOOPS : 0, false);
        // Points the dots at entry 0 to match the start page.
        mIndicator.setCurrentPosition(0);
        restartAutoPlay();
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mOnBannerItemClickListener = listener;
    }

    private void restartAutoPlay() {
        // Any pending run is removed first, so repeated calls never leave two loops running.
        removeCallbacks(mAutoPlay);
        if (mAttached && mItems.size() > 1) {
            postDelayed(mAutoPlay, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A press anywhere in the banner stops the turns. Release or cancel waits a full INTERVAL
        // again. The event still goes on to the children either way.
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mAutoPlay);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        removeCallbacks(mAutoPlay);
        super.onDetachedFromWindow();
    }

    /**
     * The resource id an entry stands for, or null when it is a URL or path.
     */
    private static Integer resourceId(String item) {
        // isDigitsOnly rejects signs, letters and path characters. A digit string too large for an
        // int, such as "99999999999", still fails in valueOf, which is why the catch is there.
        if (TextUtils.isEmpty(item) || !TextUtils.isDigitsOnly(item)) {
            return null;
        }
        try {
            return Integer.valueOf(item);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = mItems.size();
            // More than one entry gives count*(2*LOOPS+1) pages; 0 or 1 entry gives just that many
            // pages.
            return count > 1 ? count * (2 * LOOPS + 1) : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // mItems is never empty here, because getCount returns 0 for an empty list and then no
            // page is created.
            int index = position % mItems.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (mOnBannerItemClickListener != null) {
                    mOnBannerItemClickListener.onItemClick(index);
                }
            });
            Integer resId = resourceId(mItems.get(index));
            if (resId != null) {
                Glide.with(container.getContext()).load(resId).centerCrop().into(imageView);
            } else {
                Glide.with(container.getContext()).load(mItems.get(index)).centerCrop().into(imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Cancels any image load still running for the page being dropped.
            Glide.clear(view);
            container.removeView(view);
        }
    }
}
