/*
 * Push intent service that binds the logged-in user's alias when the push client ID arrives and
 * turns each transparent payload into a local notification. The payload is JSON whose code selects
 * a typed model. Chat messages go to the chat screen through EventBus; codes 3 and 4 bump per-user
 * counters through SPHelp and post a refresh; the rest only supply a title and content.
 * showNotification gives every notification its own id and a tap intent that carries the raw
 * payload to NotificationReceiver. The static bindAlias and unBindAlias let other code rebind or
 * release the alias.
 */
package com.hg.housekeeper.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.housekeeper.R;
import com.hg.housekeeper.data.PermissionManager;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.event.MessageEvent;
import com.hg.housekeeper.data.event.RefreshEvent;
import com.hg.housekeeper.data.model.HxNotify;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.MessageType;
import com.hg.housekeeper.data.model.PerformanceNotify;
import com.hg.housekeeper.data.model.SystemNotify;
import com.hg.housekeeper.module.ui.MenuEnum;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.utils.NotificationUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.bramevan.evaluationsystem.model.EvaluationNotify;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.SystemUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GTReceiverService extends GTIntentService {

    /**
     * Shared notification counter. showNotification increments it before use, so the first
     * notification gets 274 and each later one gets a new id and request code.
     */
    public static int id = 273;

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String s) {
        LogUtil.d("GTIntentService", "clientId = " + s);
        // Binding runs on the IO scheduler, and the boolean from bindAlias is only logged. A
        // failure to get the alias is shown as a toast.
        UserManager.getInstance().getAlias()
                .map(alias -> PushManager.getInstance().bindAlias(context, alias))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s1 -> LogUtil.e("个推绑定" + (s1 ? "成功" : "失败")), throwable -> ToastUtil.showToast(throwable.toString()));

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        byte[] payload = gtTransmitMessage.getPayload();
        // A message without a payload is logged and dropped without a notification.
        if (payload == null) {
            LogUtil.d("GTIntentService", "receiver payload = null");
        } else {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            LogUtil.d("GTIntentService", "receiver payload = " + data);

            try {
                // This first pass reads only code and msg through the raw Response type. Each case
                // below re-parses the same string into its typed Response when it needs data.
                Response oResponse = new Gson().fromJson(data, new TypeToken<Response>() {
                }.getType());
                String title, content;
                // These are the defaults for any code without its own case, e.g. code 1 or 7,
                // which shows the app name and the server msg.
                title = context.getString(R.string.app_name);
                content = oResponse.msg;
                switch (oResponse.code) {
                    case 0:// 聊天
                        // Without chat module permission, a chat push is dropped entirely: no
                        // event and no notification.
                        if (!PermissionManager.getInstance().hasModulePermission(MenuEnum.CHAT))
                            return;

                        // The event is posted before the foreground check, so an open chat screen
                        // still receives the message even though no notification is shown.
                        Response<Message> response = new Gson().fromJson(data, new TypeToken<Response<Message>>() {
                        }.getType());
                        // 传递到聊天界面
                        EventBus.getDefault().post(new MessageEvent(Observable.just(response)));
                        // 前台显示聊天界面时不显示通知
                        if (SystemUtils.isThisActivity(context, ChatActivity.class) && !SystemUtils.isBackground(context))
                            return;

                        // 展示通知栏信息
                        Message message = response.data;
                        title = "你收到了一条消息";
                        // Text messages show their content, while image, video and voice show a
                        // placeholder label. Any other type falls back to the content.
                        if (message.getMsgType() == MessageType.TEXT.value) {
                            content = message.getContent();
                        } else if (message.getMsgType() == MessageType.IMAGE.value) {
                            content = "[图片]";
                        } else if (message.getMsgType() == MessageType.VIDEO.value) {
                            content = "[视频]";
                        } else if (message.getMsgType() == MessageType.VOICE.value) {
                            content = "[语音]";
                        } else
                            content = message.getContent();
                        break;
                    case 2:
                        Response<PerformanceNotify> notifyResponse = new Gson().fromJson(data, new TypeToken<Response<PerformanceNotify>>() {
                        }.getType());
                        // If the data field is null, this dereference throws and the catch below
                        // drops the notification.
                        PerformanceNotify notify = notifyResponse.data;
                        title = notify.mTitle;
                        break;
                    case 3:// 员工分红
                        title = "员工分红提醒";
                        // 存到sp
                        String sp_key = "sp_notify_emp" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
                        // The counter key is per user: e.g. a stored 2 becomes 3, and a missing
                        // value counts as 0 and becomes 1.
                        int emp = (int) SPHelp.getAppParam(sp_key, 0) + 1;
                        SPHelp.setAppParam(sp_key, emp);
                        // 通知界面刷新
                        EventBus.getDefault().post(new RefreshEvent());
                        break;
                    case 4:
                        Response<SystemNotify> systemNotifyResponse = new Gson()
                                .fromJson(data, new TypeToken<Response<SystemNotify>>() {
                                }.getType());
                        SystemNotify systemNotify = systemNotifyResponse.data;
                        // Missing data keeps the app-name title but still bumps the counter.
                        if (systemNotify != null)
                            title = systemNotify.mXWTitle;
                        // 存到sp
                        String sp_key_system = "sp_notify_system" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
                        int notify_system = (int) SPHelp.getAppParam(sp_key_system, 0) + 1;
                        SPHelp.setAppParam(sp_key_system, notify_system);
                        // 通知界面刷新
                        EventBus.getDefault().post(new RefreshEvent());
                        break;
                    case 5:// 客户回访
                        title = "客户回访通知";
                        break;
                    case 6:
                        Response<HxNotify> hxNotifyResponse = new Gson().fromJson(data, new TypeToken<Response<HxNotify>>() {
                        }.getType());
                        HxNotify hxNotify = hxNotifyResponse.data;
                        // Title and content are replaced only when data is present; otherwise the
                        // defaults stay.
                        if (hxNotify != null) {
                            title = hxNotify.mTitle;
                            content = hxNotify.mContent;
                        }
                        break;
                    case 10:
                        // Codes 10 and 11 are handled identically with the EvaluationNotify model.
                        Response<EvaluationNotify> evaluationResponse = new Gson().fromJson(data, new TypeToken<Response<EvaluationNotify>>() {
                        }.getType());
                        if (evaluationResponse.data != null) {
                            title = evaluationResponse.data.mTitle;
                            content = evaluationResponse.data.mContent;
                        }
                        break;
                    case 11:
                        Response<EvaluationNotify> evaluateResponse = new Gson().fromJson(data, new TypeToken<Response<EvaluationNotify>>() {
                        }.getType());
                        if (evaluateResponse.data != null) {
                            title = evaluateResponse.data.mTitle;
                            content = evaluateResponse.data.mContent;
                        }
                        break;
                }
                // Every code, known or not, reaches this line unless a case returned early. Any
                // exception from parsing or a missing field is swallowed, so that payload shows
                // nothing.
                showNotification(context, title, content, data);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    /**
     * The alias is unbound immediately on the calling thread, because Observable.just evaluates
     * its argument eagerly. It is rebound 10 seconds later only if unbinding returned true; a
     * false result emits nothing and logs nothing.
     */
    public static void bindAlias(Context context, String alias) {
        Observable.just(PushManager.getInstance().unBindAlias(context, alias, false))
                .filter(b -> b)
                .delay(10, TimeUnit.SECONDS)
                .map(b -> PushManager.getInstance().bindAlias(context, alias))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> LogUtil.e("个推绑定" + (s ? "成功" : "失败")), throwable -> ToastUtil.showToast(throwable.toString()));
    }

    /**
     * Looks up the current alias, unbinds it and logs the boolean result; errors are shown as a
     * toast. No subscribeOn is applied, so the unbind runs on whatever thread getAlias emits on.
     */
    public static void unBindAlias(Context context) {
        UserManager.getInstance().getAlias()
                .map(s -> PushManager.getInstance().unBindAlias(context, s, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> LogUtil.e("个推解绑" + (s ? "成功" : "失败")), throwable -> ToastUtil.showToast(throwable.toString()));
    }

    public static void showNotification(Context context, String title, String content, String data) {
        // Incrementing first gives this notification a fresh id, used both as the notification id
        // and as the PendingIntent request code. As a result it neither replaces an earlier
        // notification nor overwrites another pending intent's extras under FLAG_UPDATE_CURRENT.
        id++;
        // A tap broadcasts to NotificationReceiver with the raw JSON payload packed by
        // buildBundle. FLAG_IMMUTABLE meets the explicit mutability flag that newer Android
        // versions require.
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.putExtras(NotificationReceiver.buildBundle(data));
        // 点击事件
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 自定义样式
        NotificationCompat.Builder builder = NotificationUtils.getDefaultNotificationBuilder(context)
                .setTicker(context.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent);

        // DEFAULT_ALL above supplies sound, vibration and lights, and auto-cancel removes the
        // notification once it is tapped.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
