/*
 * Lets the user build a free-text remark from saved quick phrases and recorded voice notes, and
 * hands the text back to the caller when the screen closes. The incoming remark passes through
 * buildBundle and getExtra to the presenter, and initData copies it into the edit box. A
 * three-column grid shows the stored phrases plus an add tile; edits go through
 * ReceptionEditDialog, and onActivityResult writes them to the database before asking the
 * presenter to reload. Holding the voice area records audio, and recorder callbacks drive the
 * progress ring and the record dialog. A finished recording joins the shared voice list shown
 * below.
 */
package com.hg.housekeeper.module.ui.reception;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hg.housekeeper.R;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.model.BillFileBean;
import com.hg.housekeeper.data.model.RemarkModel;
import com.hg.housekeeper.module.adapter.PicturesAdapter;
import com.hg.housekeeper.module.ui.chat.ChatUtils;
import com.hg.housekeeper.module.ui.chat.MediaUtil;
import com.hg.housekeeper.module.widge.CirclePercentView;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.AudioRecorderUtils;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import me.kareluo.ui.PopupMenuView;

import nucleus.factory.RequiresPresenter;

/**
 * Binds the presenter type that the base activity creates and that getPresenter returns.
 */
@RequiresPresenter(ReceptionRemarkPresenter.class)
public class ReceptionRemarkActivity extends BaseActivity<ReceptionRemarkPresenter> implements AudioRecorderUtils.OnAudioStatusUpdateListener {

    /**
     * Intent extra key shared by buildBundle and getExtra.
     */
    private final static String KEY_REMARK = "keyRemark";

    /**
     * Ring showing recording progress as a percent of 60 seconds. Its tag holds TAG_LOADING or
     * TAG_CANCEL, which records whether lifting the finger keeps or drops the recording.
     */
    private CirclePercentView voiceIcon;

    private ImageView ivVoice;

    private RecyclerView rvRemarkView;

    private RecyclerView rvVoiceView;

    private EditText edtRemark;

    private NestedScrollView sv;

    private RelativeLayout voiceLayout;

    /**
     * Created on the first touch of voiceLayout and reused afterwards, with this activity
     * registered as its status listener.
     */
    private AudioRecorderUtils mAudioRecorderUtils;
    /**
     * Built once in initView; dialogImg, dialogTextView and record_time_txt are views inside it.
     */
    private Dialog mRecordDialog;
    private ImageView dialogImg;
    private TextView dialogTextView, record_time_txt;
    /**
     * Fourteen level frames, indexed 0 to 13 by updateDialog.
     */
    private Drawable[] micImages;

    /**
     * Builds the launch extras; the given remark becomes the starting text of the edit box.
     */
    public static Bundle buildBundle(String remark) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_REMARK, remark);
        return bundle;
    }

    /**
     * Cap handed to the phrase grid adapter; it matches the limit of 6 rows that the presenter
     * loads.
     */
    private int MAX_REMARK_MODEL = 6;
    private final int REQUEST_CODE_REMARK_ADD = 1;
    private final int REQUEST_CODE_REMARK_EDIT = 2;
    private final int REQUEST_CODE_REMARK_VOICE = 3;


    /**
     * Grid position of the phrase being edited. A long press sets it and the edit result reads it;
     * it stays -1 until the first long press.
     */
    private int mCurEditPosition = -1;
    /**
     * Voice entry being renamed, kept until the rename result comes back.
     */
    private BillFileBean mBillFileBean;

    @Override
    public void getExtra() {
        super.getExtra();
        // The presenter holds the remark so initData can put it in the edit box once the views
        // exist.
        getPresenter().setRemark(getIntent().getStringExtra(KEY_REMARK));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(SimpleTitleBar.class).setTitle("备注");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reception_remark;
    }

    @Override
    protected void initView() {
        voiceLayout = (RelativeLayout) findViewById(R.id.voiceLayout);
        voiceIcon = (CirclePercentView) findViewById(R.id.voiceIcon);
        ivVoice = (ImageView) findViewById(R.id.ivVoice);
        rvRemarkView = (RecyclerView) findViewById(R.id.rvRemarkView);
        rvVoiceView = (RecyclerView) findViewById(R.id.rvVoiceView);
        edtRemark = (EditText) findViewById(R.id.edtRemark);
        sv = (NestedScrollView) findViewById(R.id.sv);
        // The null check stops the dialog from being built a second time if initView runs again.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(this, R.style.ViewDialog);
            mRecordDialog.setContentView(R.layout.dialog_record);
            dialogImg = (ImageView) mRecordDialog.findViewById(R.id.record_dialog_img);
            record_time_txt = (TextView) mRecordDialog.findViewById(R.id.record_time_txt);
            dialogTextView = (TextView) mRecordDialog.findViewById(R.id.record_dialog_txt);
        }
        initVoiceRecycleView(rvVoiceView);
        initRemarkRecycleView(rvRemarkView);
    }

    private void initRemarkRecycleView(RecyclerView recyclerView) {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the outer NestedScrollView scrolls both lists as one page.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // Each cell gets a bottom gap, and every cell except the last in its row gets a right gap.
        // Positions 0 and 1 get the right gap; position 2 does not, because (2 + 1) % 3 is 0.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                outRect.bottom = AutoUtils.getPercentHeightSize(27);
                if ((position + 1) % 3 != 0)
                    outRect.right = AutoUtils.getPercentHeightSize(27);
            }
        });
    }

    private void initVoiceRecycleView(RecyclerView recyclerView) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = AutoUtils.getPercentHeightSize(20);
            }
        });
    }

    @Override
    protected void initData() {
        edtRemark.setText(getPresenter().getRemark());
        // Frames are loaded once, so updateDialog only swaps drawables while recording.
        micImages = new Drawable[]{getResources().getDrawable(R.mipmap.record_animate_01),
                getResources().getDrawable(R.mipmap.record_animate_02),
                getResources().getDrawable(R.mipmap.record_animate_03),
                getResources().getDrawable(R.mipmap.record_animate_04),
                getResources().getDrawable(R.mipmap.record_animate_05),
                getResources().getDrawable(R.mipmap.record_animate_06),
                getResources().getDrawable(R.mipmap.record_animate_07),
                getResources().getDrawable(R.mipmap.record_animate_08),
                getResources().getDrawable(R.mipmap.record_animate_09),
                getResources().getDrawable(R.mipmap.record_animate_10),
                getResources().getDrawable(R.mipmap.record_animate_11),
                getResources().getDrawable(R.mipmap.record_animate_12),
                getResources().getDrawable(R.mipmap.record_animate_13),
                getResources().getDrawable(R.mipmap.record_animate_14)};
        // Each voice row shows its name and creation time. The duration is filled in once
        // loadVoice emits the audio path, and bindUntilEvent drops that subscription when the
        // activity is destroyed.
        rvVoiceView.setAdapter(new CommonAdapter<BillFileBean>(this, R.layout.item_remark_voice, getPresenter().getVoiceRemark()) {
            @Override
            protected void convert(ViewHolder holder, BillFileBean billFileBean, int position) {
                holder.setText(R.id.tvName, billFileBean.mName);
                holder.setText(R.id.tvTime, billFileBean.mCreatetime);
                TextView tvDuration = (TextView) holder.getView(R.id.tvDuration);
                ImageView ivLogo = (ImageView) holder.getView(R.id.ivLogo);

                billFileBean.loadVoice()
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s ->
                        {
                            String duration = ChatUtils.formatTime(MediaUtil.getInstance().getDuration(s));
                            if (tvDuration != null) {
                                tvDuration.setText(duration);
                            }
                        }, throwable -> showError(throwable));

                // A tap loads the audio and plays it. The scale animation on ivLogo runs until the
                // listener set on MediaUtil fires and clears it.
                holder.getConvertView().setOnClickListener(view -> {
                    billFileBean.loadVoice()
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(s ->
                            {
                                MediaUtil.getInstance().setEventListener(() ->{
                                    ivLogo.clearAnimation();
                                });
                                ivLogo.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.reception_voice_scale));
                                MediaUtil.getInstance().play(s);
                            }, throwable -> showError(throwable));
                });
                // A long press opens a popup menu. Item 1 removes the entry from the shared voice
                // list. Item 0 opens the edit dialog with the current name and keeps the bean in
                // mBillFileBean so onActivityResult can rename it.
                holder.getConvertView().setOnLongClickListener((view) -> {
                    PopupMenuView menuView = new PopupMenuView(mContext, R.menu.menu_pop, new MenuBuilder(mContext));
                    menuView.setOnMenuClickListener((pois, menu) ->
                    {
                        if (pois == 1) {
                            getPresenter().getVoiceRemark().remove(billFileBean);
                            notifyDataSetChanged();
                        }
                        if (pois == 0) {
                            String title = "修改备注";
                            String subTitle = "请输入语音备注";
                            String content = billFileBean.mName;
                            mBillFileBean = billFileBean;
                            LaunchUtil.launchActivity(mContext, ReceptionEditDialog.class
                                    , ReceptionEditDialog.buildBundle(title, subTitle, content), REQUEST_CODE_REMARK_VOICE);
                            ActivityAnimation.AnimIn(ReceptionRemarkActivity.this);
                        }
                        return true;
                    });
                    menuView.show(view);
                    return true;
                });
            }
        });


        // The list is the presenter's mRemarkModels itself, so reloading it in place and calling
        // refreshRemarkModels updates the grid.
        rvRemarkView.setAdapter(new PicturesAdapter<RemarkModel>(this, R.layout.item_remark, getPresenter().getRemarkModels()) {

            @Override
            protected void convert(ViewHolder holder, RemarkModel remarkModel, int position) {
                // A position past the last data index is the add tile that isShowExtraItem
                // requests; with three phrases, position 3 is the add tile.
                if (position > mDatas.size() - 1) {
                    holder.setVisible(R.id.ivAdd, true);
                    holder.setText(R.id.tvRemark, "");
                    holder.setImageResource(R.id.ivAdd, R.drawable.ic_add);
                    holder.getConvertView().setOnClickListener(view -> {
                        String title = "添加备注";
                        String subTitle = "请输入要添加的备注内容";
                        LaunchUtil.launchActivity(ReceptionRemarkActivity.this, ReceptionEditDialog.class
                                , ReceptionEditDialog.buildBundle(title, subTitle, ""), REQUEST_CODE_REMARK_ADD);
                        ActivityAnimation.AnimIn(ReceptionRemarkActivity.this);
                    });
                    // Recycled views may still carry the phrase long-press handler, so it is
                    // replaced. Returning false leaves the long press unconsumed.
                    holder.getConvertView().setOnLongClickListener(view -> false);
                } else {
                    holder.setVisible(R.id.ivAdd, false);
                    holder.setText(R.id.tvRemark, remarkModel.mRemark);
                    // A tap appends the phrase to the end of the remark. A long press opens it for
                    // editing, and an empty result deletes it.
                    holder.getConvertView().setOnClickListener(view -> {
                        edtRemark.append(remarkModel.mRemark);
                    });
                    holder.getConvertView().setOnLongClickListener(view -> {
                        mCurEditPosition = position;
                        String title = "编辑备注";
                        String subTitle = "内容为空表示删除";
                        String content = remarkModel.mRemark;
                        LaunchUtil.launchActivity(ReceptionRemarkActivity.this, ReceptionEditDialog.class
                                , ReceptionEditDialog.buildBundle(title, subTitle, content), REQUEST_CODE_REMARK_EDIT);
                        ActivityAnimation.AnimIn(ReceptionRemarkActivity.this);
                        return true;
                    });
                }
            }

            @Override
            protected int getMaxSize() {
                return MAX_REMARK_MODEL;
            }

            @Override
            protected boolean isShowExtraItem() {
                return true;
            }
        });
    }

    /**
     * Tag values. The touch listener and updateDialog compare them with equals, but
     * showVoiceDialog compares by reference, so callers must pass these constants themselves.
     */
    private final String TAG_LOADING = "1";
    private final String TAG_CANCEL = "2";

    @Override
    protected void setListener() {
        voiceLayout.setOnTouchListener((v, event) ->
        {
            // The recorder is built lazily with the current user's cache file as its target.
            if (mAudioRecorderUtils == null) {
                mAudioRecorderUtils = new AudioRecorderUtils(UserManager.getInstance().getCurCacheFile());
                mAudioRecorderUtils.setOnAudioStatusUpdateListener(ReceptionRemarkActivity.this);
            }
            int i = (int) event.getX(), y = (int) event.getY();
            // A second finger cancels the recording, but the switch below still handles the event.
            if (event.getPointerCount() > 1) {
                //说明多点触控了,取消录音
                mAudioRecorderUtils.cancelRecord();
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing down starts recording, shows the dialog in its normal state and
                    // marks the ring as keeping the recording.
                    mAudioRecorderUtils.startRecord(ReceptionRemarkActivity.this);

                    showVoiceDialog(TAG_LOADING);
                    voiceIcon.setTag(TAG_LOADING);
                    ivVoice.setSelected(true);
                    break;
                case MotionEvent.ACTION_UP:
                    voiceIcon.setPercent(0);
                    // On release a TAG_LOADING mark means the finger never ended above the view,
                    // so the recording is stopped and reported through onStop. Otherwise it is
                    // cancelled. The progress ring is reset either way.
                    if (voiceIcon.getTag().equals(TAG_LOADING)) {
                        mAudioRecorderUtils.stopRecord();

                    } else {
                        mAudioRecorderUtils.cancelRecord();
                    }
                    if (mRecordDialog != null && mRecordDialog.isShowing())
                        mRecordDialog.dismiss();
                    ivVoice.setSelected(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    voiceIcon.setPercent(0);
                    mAudioRecorderUtils.cancelRecord();
                    if (mRecordDialog != null && mRecordDialog.isShowing())
                        mRecordDialog.dismiss();
                    ivVoice.setSelected(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // y is relative to voiceLayout, so a negative value means the finger is above
                    // its top edge. Sliding back down restores the keep state.
                    if (y < 0) {
                        voiceIcon.setTag(TAG_CANCEL);
                        showVoiceDialog(TAG_CANCEL);
                    } else {
                        voiceIcon.setTag(TAG_LOADING);
                        showVoiceDialog(TAG_LOADING);
                    }
                    break;
            }

            // Returning true keeps the rest of the gesture coming to this listener.
            return true;
        });
    }

    @Override
    public void onUpdate(double db, long time) {
        // Callbacks are moved to the UI thread before they touch views.
        runOnUiThread(() -> {
            // Integer math turns elapsed milliseconds into a percent of 60 seconds: 30500 ms gives
            // 30 s, and 3000 / 60 gives 50. The value first goes over 100 at 61 s (6100 / 60 =
            // 101), and at that point recording is stopped.
            if ((int) (time / 1000 * 100 / 60) > 100) {
                mAudioRecorderUtils.stopRecord();
            } else {
                voiceIcon.setPercent((int) (time / 1000 * 100 / 60));
                // Half the decibel value becomes the frame index, so 20 dB shows frame 10.
                updateDialog((int) db / 2, time);
            }
        });
    }

    @Override
    public void onStop(long time, String filePath) {
        // Recordings shorter than one second (time under 1000 ms) only show a warning and are not
        // added.
        if (time / 1000 < 1) {
            showWarnToast();
        } else {
            BillFileBean remarkVoiceModel = new BillFileBean();
            // The name is numbered from the list size, so with two recordings present the new one
            // is numbered 3.
            remarkVoiceModel.mName = "新录音" + (getPresenter().getVoiceRemark().size() + 1);
            remarkVoiceModel.mFileUrl = filePath;
            remarkVoiceModel.mCreatetime = TimeUtils.getNowTimeString();
            getPresenter().getVoiceRemark().add(remarkVoiceModel);
            rvVoiceView.getAdapter().notifyDataSetChanged();
            // Scrolls to the bottom so the new voice row comes into view.
            runOnUiThread(() -> {
                sv.fullScroll(NestedScrollView.FOCUS_DOWN);
            });
        }
    }

    @Override
    public void onError() {
    }

    /**
     * Called by the presenter after a reload has refilled the list this adapter shares.
     */
    public void refreshRemarkModels() {
        rvRemarkView.getAdapter().notifyDataSetChanged();
    }

    private void showVoiceDialog(String flag) {
        dialogImg.setImageResource(flag == TAG_CANCEL ? R.mipmap.record_cancel : R.mipmap.record_animate_01);
        dialogTextView.setText(flag == TAG_CANCEL ? "松开手指，取消录音" : "向上滑动可取消录音");
        dialogTextView.setTextSize(14);
        // The move handler calls this on every move event, so the dialog is shown only when it is
        // not already showing.
        if (!mRecordDialog.isShowing()) {
            mRecordDialog.show();
        }
    }

    @Override
    public void finish() {
        // -1 is Activity.RESULT_OK. Every finish, back included, returns the current text under
        // "contents".
        setResult(-1, new Intent().putExtra("contents", edtRemark.getText().toString()));
        super.finish();
    }

    private void updateDialog(int voiceValue, long recordTime) {
        // Clamps to the last frame index, since micImages has 14 entries.
        if (voiceValue > 13) {
            voiceValue = 13;
        }
        // Shows elapsed milliseconds as minutes:seconds, so 75000 ms shows as 01:15.
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTimeInMillis(recordTime);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        record_time_txt.setText(format.format(gc.getTime()));
        // While in the cancel state the cancel image stays and level frames are not shown.
        if (!TAG_CANCEL.equals(voiceIcon.getTag())) {
            dialogImg.setImageDrawable(micImages[voiceValue]);
        }
    }

    /**
     * Centered toast that uses the toast_warn layout in place of text.
     */
    private void showWarnToast() {
        Toast toast = new Toast(this);
        View warnView = LayoutInflater.from(this).inflate(R.layout.toast_warn, null);
        toast.setView(warnView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REMARK_ADD && resultCode == RESULT_OK) {
            // An empty addition is refused. A new row is stamped with the current user's alias,
            // which the presenter's query filters on, and is then reloaded into the grid.
            String content = data.getStringExtra("data");
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast("内容不能为空");
                return;
            }
            RemarkModel remarkModel = new RemarkModel();
            remarkModel.mRemark = content;
            remarkModel.mAlias = UserManager.getInstance().getSimpleAlias();
            remarkModel.save();

            getPresenter().requestRemark();
        }

        if (requestCode == REQUEST_CODE_REMARK_EDIT && resultCode == RESULT_OK) {
            String content;
            content = data.getStringExtra("data");
            // mCurEditPosition must still point at the same row as when the edit began. An empty
            // result deletes the row and any other result overwrites it; either way the grid is
            // reloaded.
            RemarkModel remarkModel = getPresenter().getRemarkModels().get(mCurEditPosition);
            if (TextUtils.isEmpty(content)) {
                remarkModel.delete();
            } else {
                remarkModel.mRemark = content;
                remarkModel.save();
            }
            getPresenter().requestRemark();
        }

        if (requestCode == REQUEST_CODE_REMARK_VOICE && resultCode == RESULT_OK) {
            String content = data.getStringExtra("data");

            // Renaming a voice entry changes only the in-memory bean; empty names are refused.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast("备注不能为空");
            } else {
                if (mBillFileBean != null)
                    mBillFileBean.mName = content;
                rvVoiceView.getAdapter().notifyDataSetChanged();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback when the screen is destroyed.
        MediaUtil.getInstance().stop();
    }
}
