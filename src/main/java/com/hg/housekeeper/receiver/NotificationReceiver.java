/*
 * Turns a broadcast carrying a JSON push payload into a screen launch. buildBundle stores the
 * payload under KEY_JSON, and onReceive reads it back and parses it once as an untyped Response
 * just to read its code. Where a code needs the data, the same JSON is parsed a second time with
 * that code's data type. Each handled code opens its own activity when SystemUtils reports
 * MainActivity present, and otherwise starts the package's launch intent carrying the original
 * extras. Codes 3 and 4 also lower a per-user unread counter and post a RefreshEvent before
 * opening their screen.
 */
package com.hg.housekeeper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.housekeeper.data.Response;
import com.hg.housekeeper.data.UserManager;
import com.hg.housekeeper.data.event.RefreshEvent;
import com.hg.housekeeper.data.model.Conversation;
import com.hg.housekeeper.data.model.HxNotify;
import com.hg.housekeeper.data.model.Message;
import com.hg.housekeeper.data.model.PerformanceNotify;
import com.hg.housekeeper.data.model.SystemNotify;
import com.hg.housekeeper.module.ui.MainActivity;
import com.hg.housekeeper.module.ui.affair.AffairActivity;
import com.hg.housekeeper.module.ui.affair.AffairListActivity;
import com.hg.housekeeper.module.ui.affair.AffairType;
import com.hg.housekeeper.module.ui.chat.ChatActivity;
import com.hg.housekeeper.module.ui.performance.PerformanceActivity;
import com.hg.housekeeper.module.ui.personal.PersonalNotifyEmpActivity;
import com.hg.housekeeper.module.ui.web.SimpleWebActivity;
import com.module.huaxiang.ui.staffranking.WithdrawDetailActivity_hx;
import com.bramevan.evaluationsystem.module.evaluationrecord.EvaluationRecordActivity;
import com.bramevan.evaluationsystem.module.rewardrecord.RewardRecordActivity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

public class NotificationReceiver extends BroadcastReceiver {
  /**
   * Extra key for the raw JSON payload; buildBundle writes it and onReceive reads it back with
   * getStringExtra.
   */
  public static final String KEY_JSON = "key_json";

  /**
   * 构建bundle
   */
  public static Bundle buildBundle(String json) {
    // The bundle holds only the payload string, so once it is added as extras to the broadcast
    // intent, onReceive finds it under KEY_JSON.
    Bundle bundle = new Bundle();
    bundle.putString(KEY_JSON, json);
    return bundle;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String json = intent.getStringExtra(KEY_JSON);
    Type type;

    // This first pass only reads response.code, because data has no type argument yet; each case
    // below parses the same json again with its own TypeToken.
    Response response = new Gson().fromJson(json, new TypeToken<Response>() {
    }.getType());

    // Only codes 0, 2, 3, 4, 5, 6, 10 and 11 are handled; any other code matches no case and the
    // broadcast is ignored.
    switch (response.code) {//消息定义区分
      //chat
      case 0://聊天消息
        // The anonymous TypeToken subclass keeps the generic argument Message at runtime, so Gson
        // fills data as a Message rather than a generic map.
        type = new TypeToken<Response<Message>>() {
        }.getType();
        Response<Message> msgEntity = new Gson().fromJson(json, type);

        // When MainActivity is present, the chat opens directly, passing 1 and a Conversation
        // built from the message's sender fields.
        if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
          // A receiver's context is not an activity, so every launch from this method carries
          // FLAG_ACTIVITY_NEW_TASK.
          LaunchUtil.launchActivityWithFlag(context, ChatActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, ChatActivity.buildBundle(1,
              getConversation(msgEntity.data)));
        } else {

          // Fallback used in every case below: the app's own launcher intent, with
          // RESET_TASK_IF_NEEDED added, is started after the broadcast extras are copied in, so
          // the launcher activity receives the same KEY_JSON payload.
          Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
          mIntent.setFlags(flags);
          mIntent.putExtras(intent.getExtras());
          context.startActivity(mIntent);
        }
        break;
      //绩效
      case 2:
        type = new TypeToken<Response<PerformanceNotify>>() {
        }.getType();
        Response<PerformanceNotify> responsePerformance = new Gson().fromJson(json, type);
        PerformanceNotify performance = responsePerformance.data;
        // The parsed PerformanceNotify is handed whole to PerformanceActivity's bundle.
        if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
          LaunchUtil.launchActivityWithFlag(context, PerformanceActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, PerformanceActivity.buildBundle(performance));
        } else {
          Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;

          mIntent.setFlags(flags);
          mIntent.putExtras(intent.getExtras());
          context.startActivity(mIntent);
        }
        break;
      //员工消息
      case 3:
        if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
          // The unread counter is kept per user by appending the decrypted user ID to the key, so
          // each account has its own count.
          String keyEmp = "sp_notify_emp" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
          int unreadEmpNumber = (int) SPHelp.getAppParam(keyEmp, 0);
          // The decrement stops at zero: a stored 3 is saved back as 2, and a stored 0 stays 0.
          if (unreadEmpNumber > 0) {
            unreadEmpNumber--;
          }
          SPHelp.setAppParam(keyEmp, unreadEmpNumber);
          // Posted after the lowered counter is saved, so any subscriber that re-reads it sees the
          // new value.
          EventBus.getDefault().post(new RefreshEvent());//刷新主页

          LaunchUtil.launchActivityWithFlag(context, PersonalNotifyEmpActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, null);
        } else {
          Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
          mIntent.setFlags(flags);
          mIntent.putExtras(intent.getExtras());
          context.startActivity(mIntent);
        }
        break;
      //系统公告
      case 4:
        type = new TypeToken<Response<SystemNotify>>() {
        }.getType();
        Response<SystemNotify> responseSystemNotify = new Gson().fromJson(json, type);
        SystemNotify systemNotify = responseSystemNotify.data;
        // A payload without data skips the counter update and every launch, including the launcher
        // fallback.
        if (systemNotify != null) {
          if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
            String keySystem = "sp_notify_system" + UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID();
            int unreadSystemNumber = (int) SPHelp.getAppParam(keySystem, 0);
            if (unreadSystemNumber > 0) {
              unreadSystemNumber--;
            }
            SPHelp.setAppParam(keySystem, unreadSystemNumber);
            EventBus.getDefault().post(new RefreshEvent());//刷新主页

            // The announcement opens in the web screen at the address carried in mXWUrl.
            LaunchUtil.launchActivityWithFlag(context, SimpleWebActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, SimpleWebActivity.buildBundle(systemNotify.mXWUrl));
          } else {
            Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
            int flags = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
            mIntent.setFlags(flags);
            mIntent.putExtras(intent.getExtras());
            context.startActivity(mIntent);
          }
        }
        break;
      //事务消息
      case 5:
        if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
          // The list opens on unhandled affairs of the history range for the current user; the
          // decrypted user ID must parse as an int, or Integer.parseInt throws
          // NumberFormatException.
          LaunchUtil.launchActivityWithFlag(context, AffairListActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK,
              AffairListActivity.buildBundle(null, AffairActivity.TimeType.HISTORY, AffairType.UNHANDLED, Integer.parseInt(UserManager.getInstance().getSimpleLoginInfo().getDecryptUserID()), null, true));
        } else {
          Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
          mIntent.setFlags(flags);
          mIntent.putExtras(intent.getExtras());
          context.startActivity(mIntent);
        }
        break;
      //提现消息
      case 6:

        type = new TypeToken<Response<HxNotify>>() {
        }.getType();
        Response<HxNotify> responseHx = new Gson().fromJson(json, type);
        HxNotify data = responseHx.data;

        // The withdraw detail screen is opened with a null bundle.
        if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
          LaunchUtil.launchActivityWithFlag(context, WithdrawDetailActivity_hx.class, Intent.FLAG_ACTIVITY_NEW_TASK, null);
        } else {
          Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
          mIntent.setFlags(flags);
          mIntent.putExtras(intent.getExtras());
          context.startActivity(mIntent);
        }
        break;

      //评价管理--跳转我的评价列表
     case 10:
        // Codes 10 and 11 follow the same pattern, opening the evaluation record list and the
        // reward record list with no extras.
        if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
        LaunchUtil.launchActivityWithFlag(context, EvaluationRecordActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, null);
        } else {
          Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
          mIntent.setFlags(flags);
          mIntent.putExtras(intent.getExtras());
          context.startActivity(mIntent);
        }

        break;
      //评价管理--跳转奖励记录列表
     case 11:
        if (SystemUtils.isExitMainActivity(context, MainActivity.class)) {
        LaunchUtil.launchActivityWithFlag(context, RewardRecordActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, null);
        } else {
          Intent mIntent = context.getPackageManager().getLaunchIntentForPackage("com.hg.housekeeper");
          int flags = Intent.FLAG_ACTIVITY_NEW_TASK
              | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
          mIntent.setFlags(flags);
          mIntent.putExtras(intent.getExtras());
          context.startActivity(mIntent);
        }
        break;

    }
  }

  /**
   * Copies the five sender fields the chat screen is opened with; a null message throws
   * NullPointerException on the first getter.
   */
  private Conversation getConversation(Message messageEntity) {
    Conversation conversation = new Conversation();
    conversation.mUserName = messageEntity.getUserName();
    conversation.mUserNickName = messageEntity.getUserNickName();
    conversation.mCustomerId = messageEntity.getCustomerId();
    conversation.mUserCarNO = messageEntity.getUserCarNO();
    conversation.mUserAvatar = messageEntity.getUserAvatar();
    return conversation;
  }
}
