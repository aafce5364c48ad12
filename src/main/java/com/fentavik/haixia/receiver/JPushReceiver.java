package com.fentavik.haixia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chatuidemo.fragment.ConversationListFragment;
import com.fentavik.activity.ChoicenessActivity;
import com.fentavik.activity.chat.AppraiseActivity;
import com.fentavik.app.MyApplication;
import com.fentavik.session.AppPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JPushReceiver extends BroadcastReceiver {
    private void sendRedPointRefresh() {
        Intent intent = new Intent("action.refresh.home.redpoint");
        MyApplication.getInstance().sendBroadcast(intent);
    }

    @Override
   public void onReceive(Context context, Intent intent) {
      Bundle bundle = intent.getExtras();
      if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
         Log.d("JPush", "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

      } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
         Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

         try {
             String localNotification = "[" + new String(bundle.getString("cn.jpush.android.EXTRA")) + "]";
             JSONArray array = new JSONArray(localNotification);

             String string = array.get(0).toString();
             JSONTokener jsonParser = new JSONTokener(string);
             JSONObject notification = (JSONObject) jsonParser.nextValue();
             if (notification != null) {
                 String channel = notification.getString("channel");
                 // required field: throws when missing
                 notification.getString("infoid");
                 if (!channel.equals("topic")) {
                     if (channel.equals("keyinotice")) {
                         AppPreferences.setUnReadArticle(AppPreferences.getUnReadArticle()+1);
                         sendRedPointRefresh();
                     } else if (channel.equals("appraisal_notice")) {
                         AppPreferences.setUnApprise(AppPreferences.getUnApprise() + 1);

                         if (ConversationListFragment.getInstance() != null) {
                             ConversationListFragment.getInstance().updateAppriseView();
                         }
                     }
                 }
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
      } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
         Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
         int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
         Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

          try {
              String localNotification = "[" + new String(bundle.getString("cn.jpush.android.EXTRA")) + "]";
              JSONArray array = new JSONArray(localNotification);

              String string = array.get(0).toString();
              JSONTokener jsonParser = new JSONTokener(string);
              JSONObject notification = (JSONObject) jsonParser.nextValue();
              if (notification != null) {
                  String channel = notification.getString("channel");
                  // required field: throws when missing
                  notification.getString("infoid");
                  if (!channel.equals("topic")) {
                      if (channel.equals("keyinotice")) {
                          AppPreferences.setUnReadArticle(AppPreferences.getUnReadArticle()+1);
                          sendRedPointRefresh();
                      } else if (channel.equals("appraisal_notice")) {
                          AppPreferences.setUnApprise(AppPreferences.getUnApprise() + 1);
                          if (ConversationListFragment.getInstance() != null) {
                              ConversationListFragment.getInstance().updateAppriseView();
                          }
                      }
                  }
              }
          } catch (Exception e) {
              e.printStackTrace();
          }

      } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
         Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

          try {
              String localNotification = "[" + new String(bundle.getString("cn.jpush.android.EXTRA")) + "]";
              JSONArray array = new JSONArray(localNotification);

              String string = array.get(0).toString();
              JSONTokener jsonParser = new JSONTokener(string);
              JSONObject notification = (JSONObject) jsonParser.nextValue();
              if (notification != null) {
                  String channel = notification.getString("channel");
                  // required field: throws when missing
                  notification.getString("infoid");

                  Intent i = new Intent();
                  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                  if (channel.equals("keyinotice")) {
                      AppPreferences.setUnReadArticle(0);
                      i.setClass(context, ChoicenessActivity.class);
                      context.startActivity(i);
                  } else if (channel.equals("appraisal_notice")) {
                      i.setClass(context, AppraiseActivity.class);
                      context.startActivity(i);
                  }
              }
          } catch (JSONException e) {
              e.printStackTrace();
          }


      } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
         Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

      } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
         boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
         Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
      } else {
         Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
      }
   }
}
