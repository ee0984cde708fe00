/*
 * Chat screen for one customer conversation. The activity wires the input box, send and add
 * buttons, and a bottom panel (rlFunction) that swaps between a function grid, an emoji view and a
 * voice recorder. It hands every load, send, delete and read action to ChatPresenter, which owns
 * the message list the adapter draws. Pushed messages arrive through EventBus and are either shown
 * in the open chat or turned into a notification. Results from the recorder, history and
 * coupon-search screens come back through onActivityResult and become outgoing messages. Closing
 * the screen first marks this user's unfinished messages as failed, and only then calls finish.
 */
package com.hg.housekeeper.module.ui.chat;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.housekeeper.R;
import com.hg.housekeeper.app.Constant;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.event.MessageEvent;
import com.hg.housekeeper.data.model.AbsMessage;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.CouponDetail;
import com.hg.housekeeper.data.model.CouponMessage;
import com.hg.housekeeper.data.model.CouponSetInfo;
import com.hg.housekeeper.data.model.ImageMessage;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.MessageType;
import com.hg.housekeeper.data.model.Message_Table;
import com.hg.housekeeper.data.model.TextMessage;
import com.hg.housekeeper.data.model.VideoMessage;
import com.hg.housekeeper.data.model.VoiceMessage;
import com.hg.housekeeper.module.dialog.RemindDialog;
import com.hg.housekeeper.module.ui.BaseSoftActivity;
import com.hg.housekeeper.module.widge.ClearEditText;
import com.hg.housekeeper.module.widge.header.ChatHeader;
import com.hg.housekeeper.receiver.GTReceiverService;
import com.hg.housekeeper.utils.ActivityAnimation;
import com.hg.housekeeper.utils.DialogUtil;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.melrilor.simple.rxpicture.RxPicker;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.dialog.BaseDialog;
import com.zt.baseapp.module.titlebar.ImageTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.AnimUtil;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The class implements IFunctionItemClickListener so that the ChatFunctionView created by the add
 * button can call gallery, takePhoto, voice and sendCoupon on this activity.
 */
@RequiresPresenter(ChatPresenter.class)
public class ChatActivity extends BaseSoftActivity<ChatPresenter> implements IFunctionItemClickListener {

    /**
     * Intent extra keys written by buildBundle and read back in getExtra and onNewIntent. When
     * KEY_SEND_TYPE is missing, the send type defaults to 1.
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_SEND_TYPE = "sendType";
    private static final int REQUEST_CODE_VIDEO = 1;
    private static final int REQUEST_CODE_HISTORY = 2;
    /**
     * Request code for the coupon picker. Its result is only accepted when the result code is 597,
     * not RESULT_OK.
     */
    private static final int COUPON_ID_REQUEST = 0x121;

    private RecyclerView rvChat;
    private ClearEditText edtMessage;
    private ImageView ivEmotion;
    private ImageView ivAdd;
    private RelativeLayout rlFunction;
    private TextView tvSend;
    /**
     * Visible window height from the first global layout pass. Zero means no height has been
     * recorded yet.
     */
    private int rootViewVisibleHeight; //纪录根视图的显示高度
    private PtrFrameLayout ptrLayout;

    /**
     * Builds the extras this activity expects, so callers and getExtra use the same keys.
     */
    public static Bundle buildBundle(int sendType, Conversation conversation) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, conversation);
        bundle.putInt(KEY_SEND_TYPE, sendType);
        return bundle;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity is reused, only the presenter's conversation and send type are
        // replaced. No load request is issued from this method.
        getPresenter().setConversation((Conversation) intent.getSerializableExtra(KEY_DATA));
        getPresenter().setSendType(intent.getIntExtra(KEY_SEND_TYPE, 1));
    }

    @Override
    public void getExtra() {
        super.getExtra();
        // initTitleBar, the history button, takePhoto, voice, the coupon result and
        // onReceiveMessage all read the conversation from the presenter, so it has to be set here
        // before those run.
        Conversation conversation = (Conversation) getIntent().getSerializableExtra(KEY_DATA);
        getPresenter().setConversation(conversation);
        getPresenter().setSendType(getIntent().getIntExtra(KEY_SEND_TYPE, 1));
    }

    @Override
    protected void initTitleBar(TitleBarBuilder titleBarBuild) {
        super.initTitleBar(titleBarBuild);
        titleBarBuild.config(ImageTitleBar.class)
                .setTitleColor(R.color.black)
                .setBackground(R.color.white)
                .setLeftImage(R.drawable.ic_back_black)
                .setTitle(getPresenter().getTitle())
                .setRightImage(R.drawable.ic_chat_history)
                .setOnRightClickListener(view -> LaunchUtil.launchActivity(this, ChatHistoryActivity.class, ChatHistoryActivity.buildBundle(getPresenter().getConversation()), REQUEST_CODE_HISTORY));
    }

    /**
     * The title bar icon only changes when isDialog is true. Passing false leaves whatever image
     * is already shown.
     */
    public void setDialogLabel(boolean isDialog) {
        if (isDialog) {
            ImageView imageView = (ImageView) getBaseTitleBar().getTitleBarView().findViewById(R.id.ivTitleRight);
            imageView.setImageResource(R.drawable.ic_chat_isdialoging);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        rvChat = (RecyclerView) findViewById(R.id.rvChat);
        edtMessage = (ClearEditText) findViewById(R.id.edit_text);
        ivEmotion = (ImageView) findViewById(R.id.ivEmotion);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        rlFunction = (RelativeLayout) findViewById(R.id.rlFunction);
        tvSend = (TextView) findViewById(R.id.tvSend);

        ptrLayout = (PtrFrameLayout) findViewById(R.id.ptrLayout);
        ChatHeader header = new ChatHeader(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setEnabled(true);
        // Registers the input box with the shared click manager so that selections from the emoji
        // panel can act on this field.
        GlobalOnItemClickManagerUtils.getInstance(this).attachToEditText(edtMessage);
    }

    @Override
    protected void initData() {
        rvChat.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built over the list returned by getMessageList. Later changes to that
        // list reach the screen only through the notifyDataSetChanged calls in refreshMessages and
        // loadMoreComplete.
        rvChat.setAdapter(new ChatAdapter(getPresenter().getMessageList(), getPresenter().getAvatarUrl()) {
            @Override
            public void retrySend(Message message) {
                BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "确定").setContent("是否重发？");

                RemindDialog.show(ChatActivity.this, dialogContent)
                        .setOnDialogRightListener(
                                () -> {
                                    // The failed message is deleted before a fresh copy from
                                    // MessageFactory is sent, so the failed entry does not stay
                                    // beside its resend.
                                    getPresenter().deleteMessage(message);
                                    getPresenter().sendMessage(MessageFactory.createNewMessage(message));
                                });
            }

            @Override
            public void deleteMessage(Message message) {
                BaseDialog.DialogContent dialogContent = new BaseDialog.DialogContent("取消", "确定").setContent("是否删除？");

                RemindDialog.show(ChatActivity.this, dialogContent)
                        .setOnDialogRightListener(() -> getPresenter().deleteMessage(message));
            }
        });


        initMessageData();
    }

    /**
     * Runs presenter setup, loads the history page, fetches the latest messages and asks for the
     * dialog state, in that order. It is called on start and again after the history screen
     * returns RESULT_OK.
     */
    private void initMessageData() {
        getPresenter().init();
        getPresenter().requestHistoryMessage();
        getPresenter().requestMessage();
        getPresenter().requestIsMydialog();
    }

    @Override
    protected void setListener() {
        // Pulling down loads the next older history page. loadMoreComplete later ends the refresh
        // and decides whether pulling stays enabled.
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().requestHistoryMessage();
            }
        });
        // The add button toggles the panel. If the panel is hidden, the function grid slides in
        // and ivAdd is passed in for animation. If the grid is already showing, it is removed. If
        // the emoji view is showing, it is swapped for the grid and ivAdd is rotated directly.
        ClickView(ivAdd).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(this, edtMessage);
            ChatFunctionView chatFunctionView = new ChatFunctionView(this);
            chatFunctionView.setIFunctionItemClickListener(this);
            // -1 is MATCH_PARENT. The height of 598 is scaled to the screen by AutoUtils, and the
            // emoji and recorder views use the same size.
            chatFunctionView.setLayoutParams(new ViewGroup.LayoutParams(-1, AutoUtils.getPercentHeightSize(598)));
            if (!rlFunction.isShown()) {
                AnimUtil.addView(rlFunction, chatFunctionView, ivAdd);
            } else {
                if (rlFunction.getChildAt(0) instanceof ChatFunctionView) {
                    AnimUtil.removeView(rlFunction, ivAdd);
                } else if (rlFunction.getChildAt(0) instanceof ChatEmotionView) {
                    rlFunction.removeAllViews();
                    rlFunction.addView(chatFunctionView);
                    ivAdd.startAnimation(AnimUtil.getRotateAnimation());
                }
            }
        });

        // Mirrors the add button for emoji. Passing null to AnimUtil leaves ivAdd still, and
        // clearAnimation resets ivAdd's rotation when the function grid is swapped out.
        ClickView(ivEmotion).subscribe(aVoid -> {
            KeyboardUtils.hideSoftInput(this, edtMessage);
            ChatEmotionView chatEmotionView = new ChatEmotionView(this);
            chatEmotionView.setLayoutParams(new ViewGroup.LayoutParams(-1, AutoUtils.getPercentHeightSize(598)));
            if (!rlFunction.isShown()) {
                AnimUtil.addView(rlFunction, chatEmotionView, null);
            } else {
                if (rlFunction.getChildAt(0) instanceof ChatFunctionView) {
                    rlFunction.removeAllViews();
                    ivAdd.clearAnimation();
                    rlFunction.addView(chatEmotionView);
                } else if (rlFunction.getChildAt(0) instanceof ChatEmotionView) {
                    AnimUtil.removeView(rlFunction, null);
                }
            }
        });

        // Touching the list closes the panel and the keyboard. Returning false lets the
        // RecyclerView still receive the touch and scroll.
        rvChat.setOnTouchListener((v, event) -> {
            AnimUtil.removeView(rlFunction, ivAdd);
            KeyboardUtils.hideSoftInput(this, edtMessage);
            return false;
        });

        edtMessage.setOnCustomFocusChangeListener((v, hasFocus) -> {
            // Gaining focus brings up typing, so the panel is closed to keep it from showing next
            // to the keyboard.
            if (hasFocus) AnimUtil.removeView(rlFunction, ivAdd);
        });
        // Handles the keyboard's send action with the same steps as tvSend. Returning false does
        // not consume the action.
        edtMessage.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                TextMessage textMessage = new TextMessage();
                textMessage.setContent(edtMessage.getText().toString());
                getPresenter().sendMessage(textMessage);
                edtMessage.setText("");
            }
            return false;
        });

        // The input box moves when the keyboard opens or the text wraps, so the list is pinned to
        // its last message. The size check avoids scrollToPosition(-1) on an empty list.
        edtMessage.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (getPresenter().getMessageList().size() > 0)
                rvChat.scrollToPosition(getPresenter().getMessageList().size() - 1);
        });

        // The same pinning applies when the panel opens, closes or swaps content and changes
        // height.
        rlFunction.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (getPresenter().getMessageList().size() > 0)
                rvChat.scrollToPosition(getPresenter().getMessageList().size() - 1);
        });

        // textChanges emits the current text on subscribe, so the buttons start correct. Empty
        // text shows ivAdd and hides tvSend; any text shows tvSend and hides ivAdd.
        RxTextView.textChanges(edtMessage)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(charSequence -> {
                    if (TextUtils.isEmpty(charSequence)) {
                        tvSend.setVisibility(View.GONE);
                        ivAdd.setVisibility(View.VISIBLE);
                    } else {
                        tvSend.setVisibility(View.VISIBLE);
                        ivAdd.setVisibility(View.GONE);
                    }
                });

        // The filter drops clicks while the box is empty, so no blank text message is built.
        ClickView(tvSend)
                .filter(aVoid -> !TextUtils.isEmpty(edtMessage.getText().toString()))
                .subscribe(aVoid -> {
                    TextMessage textMessage = new TextMessage();
                    textMessage.setContent(edtMessage.getText().toString());
                    getPresenter().sendMessage(textMessage);
                    edtMessage.setText("");
                });

        // On the first layout pass the visible window height is stored. Later passes with the same
        // height return at once.
        ptrLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            ptrLayout.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();

            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
            } else {
                if (rootViewVisibleHeight == visibleHeight) return;
            }
        });
    }

    /**
     * The list has already been changed in place, so a full notify is enough. Scrolling happens
     * only when asked for and when there is at least one message.
     */
    public void refreshMessages(boolean isScrollToBottom, List<Message> messageList) {
        rvChat.getAdapter().notifyDataSetChanged();
        if (isScrollToBottom && messageList.size() > 0) {
            rvChat.scrollToPosition(messageList.size() - 1);
        }
    }

    /**
     * Called after an older page is prepended. The visible range is read before the notify, so it
     * describes the old layout.
     */
    public void loadMoreComplete(int loadCount, List<Message> messageList) {
        if (ptrLayout.isRefreshing()) ptrLayout.refreshComplete();
        // A page shorter than PAGE_SIZE means no older messages remain, so pulling to refresh is
        // turned off.
        ptrLayout.setEnabled(loadCount >= Constant.PAGE_SIZE);
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvChat.getLayoutManager();
        // Example: with items 0 to 8 visible before loading, visibleCount is 8 and then 7.
        int visibleCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
        if (visibleCount > 0) {
            visibleCount--;
        }
        rvChat.getAdapter().notifyDataSetChanged();
        if (loadCount != 0) {
            // The old items have moved down by loadCount, so the list scrolls to loadCount plus
            // visibleCount, or to loadCount - 1 when the list is not longer than that. Example:
            // loadCount 20, visibleCount 7 and size 35 gives position 27; with size 25 it gives
            // 19.
            rvChat.scrollToPosition(messageList.size() > loadCount + visibleCount ? loadCount + visibleCount : loadCount - 1);
        }
    }

    /**
     * The picker starts only if every permission in CAMERA_STORAGE is granted. bindUntilEvent
     * drops the permission result once the activity is destroyed.
     */
    @Override
    public void gallery() {
        new RxPermissions(this).request(Constant.CAMERA_STORAGE)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        RxPicker.of()
                                .single(true)
                                .start(this).subscribe(imageItems -> {
                            ImageMessage imageMessage = new ImageMessage();
                            // The picker is set to single selection, so only the first picked
                            // image becomes an ImageMessage.
                            imageMessage.setMediaPath(imageItems.get(0).getPath());
                            getPresenter().sendMessage(imageMessage);
                        });
                    } else DialogUtil.showPermissionDialog(this, "相册或存储");
                });
    }

    @Override
    public void takePhoto() {
        // Camera, storage and audio must all be granted before the recorder screen opens. Its
        // capture comes back through onActivityResult under REQUEST_CODE_VIDEO.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        LaunchUtil.launchActivity(this, ChatRecorderActivity.class, ChatRecorderActivity.buildBundle(Integer.toString(getPresenter().getConversation().mCustomerId)), REQUEST_CODE_VIDEO);
                        ActivityAnimation.AnimFromBottom(this);
                    } else DialogUtil.showPermissionDialog(this, "相册、存储或录音");
                });
    }

    @Override
    public void voice() {
        KeyboardUtils.hideSoftInput(this, edtMessage);
        // The voice recorder needs only the audio permission. It is shown inside the bottom panel
        // rather than in a separate screen.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        ChatRecorderView recorderView = new ChatRecorderView(this) {
                            @Override
                            public void onStop(long time, String filePath) {
                                super.onStop(time, filePath);
                                // Integer division decides the length check. A time of 999 gives 0
                                // and shows the too-short toast; 1500 gives 1 and the recording is
                                // sent.
                                if (time / 1000 < 1) {
                                    ToastUtil.showToast("说话时间太短");
                                } else {
                                    VoiceMessage voiceMessage = new VoiceMessage();
                                    voiceMessage.setMediaPath(filePath);
                                    getPresenter().sendMessage(voiceMessage);
                                }
                            }

                            @Override
                            public void cancel() {
                                // Cancelling only hides the panel, and no message is created.
                                AnimUtil.displayView(false, ChatActivity.this.rlFunction);
                            }
                        };
                        // Recordings are cached in a file chosen per customer id, taken from the
                        // current conversation.
                        recorderView.setCacheFilePath(UserManager.getInstance().getCurCacheFile(Integer.toString(getPresenter().getConversation().mCustomerId)));
                        recorderView.setLayoutParams(new ViewGroup.LayoutParams(-1, AutoUtils.getPercentHeightSize(598)));
                        AnimUtil.addView(rlFunction, recorderView, ivAdd);
                    } else DialogUtil.showPermissionDialog(this, "录音");
                });

    }

    @Override
    public void sendCoupon() {
        LaunchUtil.launchActivity(this, CouponSearchActivity.class, CouponSearchActivity.buildBundle(false), COUPON_ID_REQUEST);
    }

    /**
     * The event payload is cast to an Observable of responses. Each message is checked against the
     * open conversation's customer id, and only matching messages continue to the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent messageEvent) {
        ((Observable<Response<Message>>) messageEvent.data)
                .filter(messageResponse -> {
                    Message message = messageResponse.data;
                    if (message.getCustomerId() != getPresenter().getConversation().mCustomerId) {
                        // Messages for other customers raise a notification instead. Text shows
                        // its content, media and coupon types show a bracketed label, and unknown
                        // types fall back to the content. The whole response is passed along as
                        // JSON.
                        GTReceiverService.showNotification(this, "你收到了一条消息", message.getMsgType() == MessageType.TEXT.value ? message.getContent() :
                                message.getMsgType() == MessageType.IMAGE.value ? "[图片]" :
                                        message.getMsgType() == MessageType.VIDEO.value ? "[视频]" :
                                                message.getMsgType() == MessageType.VOICE.value ? "[语音]" :
                                                        message.getMsgType() == MessageType.COUPON.value ? "[积客消息]" : message.getContent(), new Gson().toJson(messageResponse));

                    }
                    // Messages for other customers are filtered out here, after their notification
                    // has been shown above.
                    return message.getCustomerId() == getPresenter().getConversation().mCustomerId;
                })
                .map(messageResponse -> (Message) messageResponse.data)
                .filter(message -> !isExist(message.getMsgId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    // Only messages whose MsgId is not yet stored locally reach this point. They
                    // are appended through the presenter and then reported as read.
                    getPresenter().addMessage(message);
                    getPresenter().setMsgRead(message.getMsgId());
                });

    }

    /**
     * Looks up the local Message table for a row with this MsgId. A non-null single result means
     * the message already exists.
     */
    private Boolean isExist(String msgId) {
        return SQLite.select().from(Message.class).where(Message_Table.MsgId.eq(msgId)).querySingle() != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The recorder returns one path for either kind of capture. It serves as both thumbnail
        // and media, and isVideo decides between a video message and an image message.
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == RESULT_OK) {
            String path = data.getStringExtra("videoPath");
            boolean isVideo = data.getBooleanExtra("isVideo", false);
            AbsMessage absMessage;
            if (isVideo) {
                absMessage = new VideoMessage();
            } else {
                absMessage = new ImageMessage();
            }
            absMessage.setThumbMediaPath(path);
            absMessage.setMediaPath(path);
            getPresenter().sendMessage(absMessage);
        }
        if (requestCode == REQUEST_CODE_HISTORY && resultCode == RESULT_OK) {
            getPresenter().clearMessage();
            initMessageData();
        }

        // The coupon can only be sent if the customer has an openId. Without one, a toast is shown
        // and nothing is sent.
        if (requestCode == COUPON_ID_REQUEST && resultCode == 597) {
            if (TextUtils.isEmpty(getPresenter().getConversation().mOpenId)) {
                ToastUtil.showLongToast(this, "该用户没有绑定微信!");
                return;
            }
            CouponDetail.CouponItem couponItem = (CouponDetail.CouponItem) data.getSerializableExtra("coupon_data");
            CouponSetInfo couponInfo = new CouponSetInfo();
            couponInfo.mCouponSetID = couponItem.mId;
            // The coupon set payload carries a single user, the current customer's id and openId.
            // It is stored on the message as JSON alongside the fields shown in the chat bubble.
            couponInfo.mUser.add(new CouponSetInfo.CouponUser(getPresenter().getConversation().mCustomerId,
                    getPresenter().getConversation().mOpenId));
            String strJson = new Gson().toJson(couponInfo, new TypeToken<CouponSetInfo>() {
            }.getType());
            CouponMessage couponMessage = new CouponMessage();
            couponMessage.setJsonStr(strJson);
            couponMessage.setCouponName(couponItem.mCouponName);
            couponMessage.setCouponPrice(couponItem.mCouponPrice);
            couponMessage.setValid(couponItem.mValid);
            couponMessage.setValidType(couponItem.mValidType);
            couponMessage.setStartTime(couponItem.mStartTime);
            couponMessage.setStopTime(couponItem.mStopTime);
            getPresenter().sendMessage(couponMessage);
        }
    }

    @Override
    public void finish() {
        // Messages still being sent are marked as failed before leaving
        Observable.from(getPresenter().getMessageList())
                .filter(message -> message.isSelf())
                .filter(message -> message.getStatus() == 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    // Status 2 is changed to 0, and update() writes that change to storage so the
                    // message reads as failed on return.
                    message.setStatus(0);
                    message.update();
                }, this::showError, () -> {
                    // super.finish runs only in the completion callback, so the screen closes
                    // after every matching message has been updated. With no matching messages,
                    // completion fires at once.
                    super.finish();
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // rlFunction is assigned in initView, so the null check skips closing the panel if the
        // view has not been set up yet.
        if (rlFunction != null) AnimUtil.removeView(rlFunction, ivAdd);
    }

    @Override
    public StatusBarValue getStatusBar() {
        // The layout sits below the title bar, and the status bar is white to match the title bar
        // background.
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setStatusBarColor(R.color.white);
    }
}
