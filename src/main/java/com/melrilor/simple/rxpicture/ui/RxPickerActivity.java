/*
 * Reads the mode and count limits from its start intent and loads image paths from the MediaStore
 * on an io thread. The images are shown in a four-column grid, and the chosen items are returned
 * as a Serializable ArrayList extra with RESULT_OK. mSelected holds the ticked items in tick
 * order; the adapter derives each cell's badge number from the item's position in that list, so
 * each change is followed by a full rebind. The query subscription ends when the activity is
 * destroyed.
 */
package com.melrilor.simple.rxpicture.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrilor.simple.R;
import com.melrilor.simple.rxpicture.RxPicker;
import com.melrilor.simple.rxpicture.bean.ImageItem;
import com.melrilor.simple.rxpicture.utils.T;
import com.melrilor.simple.rxpicture.widget.DividerGridItemDecoration;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Grid of the device's images, newest first. In single mode a tap returns that image at once;
 * otherwise taps tick images (numbered in the order ticked, up to the maximum) and "完成" returns
 * them once at least the minimum is ticked. Started by {@link RxPicker}.
 */
public class RxPickerActivity extends BaseActivity<BasePresenter<RxPickerActivity>> {

    /**
     * buildIntent writes the first three keys and getExtra reads them; finishWithResult writes
     * EXTRA_RESULT and getResult reads it.
     */
    private static final String EXTRA_SINGLE = "rxp_single";
    private static final String EXTRA_MIN = "rxp_min";
    private static final String EXTRA_MAX = "rxp_max";
    private static final String EXTRA_RESULT = "rxp_result";
    /**
     * Number of grid columns, also the divisor for the square cell size in onBindViewHolder.
     */
    private static final int SPAN_COUNT = 4;

    private boolean mSingle;
    private int mMinCount;
    private int mMaxCount;
    /**
     * Every image shown in the grid, filled once when the query returns.
     */
    private final List<ImageItem> mImages = new ArrayList<>();
    /**
     * Ticked images in the order ticked. It is an ArrayList so it can go into the result intent as
     * a Serializable extra as it is.
     */
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private TextView mTvDone;
    private ImageAdapter mAdapter;

    public static Intent buildIntent(Context context, boolean single, int minCount, int maxCount) {
        return new Intent(context, RxPickerActivity.class)
                .putExtra(EXTRA_SINGLE, single)
                .putExtra(EXTRA_MIN, minCount)
                .putExtra(EXTRA_MAX, maxCount);
    }

    /**
     * The images returned in a result intent; empty when there are none.
     */
    @SuppressWarnings("unchecked")
    public static List<ImageItem> getResult(Intent data) {
        Object result = data.getSerializableExtra(EXTRA_RESULT);
        // Any other value under the key, or no key at all, gives a new empty list, which
        // RxPicker's last filter then drops.
        return result instanceof List ? (List<ImageItem>) result : new ArrayList<>();
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // With no extra the screen runs in single mode, as RxPicker does by default.
        mSingle = getIntent().getBooleanExtra(EXTRA_SINGLE, true);
        // The minimum is raised to at least one, so the done action never returns an empty list.
        // The maximum is kept as given; below one, every new tick in multiple mode shows the limit
        // toast.
        mMinCount = Math.max(1, getIntent().getIntExtra(EXTRA_MIN, 1));
        mMaxCount = getIntent().getIntExtra(EXTRA_MAX, 9);
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("选择图片");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rxp_activity_picker;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rxp_rv_images);
        mTvEmpty = (TextView) findViewById(R.id.rxp_tv_empty);
        mTvDone = (TextView) findViewById(R.id.rxp_tv_done);
        // The bottom bar holding the done action is only shown in multiple mode.
        findViewById(R.id.rxp_ll_bottom).setVisibility(mSingle ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mAdapter = new ImageAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Puts the done action into its empty, disabled state before anything is ticked.
        updateDoneText();
        // The cursor walk and per-row file checks run on an io thread and deliver on the main
        // thread. bindUntilEvent ends the subscription at DESTROY so a late result does not touch
        // the views.
        Observable.fromCallable(() -> queryImages(getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(images -> {
                    mImages.clear();
                    mImages.addAll(images);
                    mAdapter.notifyDataSetChanged();
                    mTvEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    // On failure the grid stays empty, and the empty text is shown together with a
                    // toast.
                    mTvEmpty.setVisibility(View.VISIBLE);
                    T.show(this, "读取图片失败");
                });
    }

    @Override
    protected void setListener() {
        mTvDone.setOnClickListener(view -> {
            // The action is disabled while nothing is ticked, so this check matters when the
            // minimum is above one. For example, with a minimum of 3 and two ticked, the toast
            // appears and the screen stays.
            if (mSelected.size() < mMinCount) {
                T.show(this, "请至少选择" + mMinCount + "张图片");
            } else {
                finishWithResult(mSelected);
            }
        });
    }

    /** Every readable image of the external MediaStore, newest first. */
    private static List<ImageItem> queryImages(Context context) {
        List<ImageItem> images = new ArrayList<>();
        // Only the DATA column (the file path) is read. The selection drops rows with size 0, and
        // rows come newest first by DATE_ADDED.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0", null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is empty or no longer names an existing file are skipped, so the
                // grid lists only files present at query time.
                if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                    images.add(new ImageItem(path));
                }
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    private void onImageClick(ImageItem item) {
        if (mSingle) {
            // In single mode the first tap finishes at once with a one-item list, and no tick
            // state is kept.
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(item);
            finishWithResult(result);
            return;
        }
        // A tap on a ticked item unticks it. A new tick at the maximum is refused with a toast:
        // with a maximum of 9 and nine ticked, a tenth tap leaves the selection unchanged.
        if (mSelected.contains(item)) {
            mSelected.remove(item);
        } else if (mSelected.size() >= mMaxCount) {
            T.show(this, "最多只能选择" + Math.max(0, mMaxCount) + "张图片");
            return;
        } else {
            mSelected.add(item);
        }
        // The numbers of the other ticked images may shift too.
        mAdapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        // With two of nine ticked the label gains "(2/9)". While nothing is ticked the action is
        // disabled and drawn half transparent.
        mTvDone.setText(mSelected.isEmpty() ? "完成"
                : "完成(" + mSelected.size() + "/" + Math.max(0, mMaxCount) + ")");
        mTvDone.setEnabled(!mSelected.isEmpty());
        mTvDone.setAlpha(mSelected.isEmpty() ? 0.5f : 1f);
    }

    private void finishWithResult(ArrayList<ImageItem> result) {
        // The list goes in as a Serializable extra, which getResult reads back on the caller's
        // side.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rxp_item_picker_image, parent, false);
            return new ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, int position) {
            ImageItem item = mImages.get(position);
            // Before the first layout the RecyclerView reports width 0, so the screen width is
            // used instead. The cell height is width / SPAN_COUNT, for example 1080 / 4 = 270 px,
            // which makes square tiles.
            int width = mRecyclerView.getWidth() > 0 ? mRecyclerView.getWidth()
                    : getResources().getDisplayMetrics().widthPixels;
            int size = width / SPAN_COUNT;
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The params are only reassigned when the height differs, so rebinding a sized cell
            // does not request a new layout.
            if (params.height != size) {
                params.height = size;
                holder.itemView.setLayoutParams(params);
            }
            // Thumbnails are requested at the cell size through the loader set by RxPicker.init,
            // or its Glide default.
            RxPicker.getImageLoader().display(holder.ivImage, item.getPath(), size, size);

            // The badge shows the item's 1-based position in mSelected, so the second image ticked
            // shows 2. Unticked items get empty text and the normal background.
            int index = mSelected.indexOf(item);
            holder.tvCheck.setVisibility(mSingle ? View.GONE : View.VISIBLE);
            holder.tvCheck.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.tvCheck.setBackgroundResource(index >= 0
                    ? R.drawable.rxp_shape_check_selected : R.drawable.rxp_shape_check_normal);
            // The listener captures this bound item, so it is set again on every bind as holders
            // are recycled.
            holder.itemView.setOnClickListener(view -> onImageClick(item));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }

    /**
     * Holds the thumbnail and badge views, looked up once per inflated cell.
     */
    private static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView ivImage;
        final TextView tvCheck;

        ImageHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.rxp_iv_image);
            tvCheck = (TextView) itemView.findViewById(R.id.rxp_tv_check);
        }
    }
}
