/*
 * Turns one incoming push message into stored records and a visible alert. notify goes on only for
 * messages addressed to everyone ("-1") or to the logged-in user, with both title and body present
 * and push not disabled by a logged-in user. It parses the title into a contact, saves it, reads
 * ts, cd and hosid from the JSON body, and continues only when hosid equals the current host id.
 * After saving the message it sends a receipt for live messages, posts a NotificationEvent so an
 * open message list for that contact refreshes, and then either opens the queue alert screen (cd
 * "queue") or posts a system notification.
 */
package com.wellebex.message.v1.notifier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_System;
import com.wellebex.message.v1.db.service.INotificationService;
import com.wellebex.message.v1.db.service.impl.NotificationService;
import com.wellebex.message.v1.entity.NotificationTitle;
import com.wellebex.message.v1.entity.event.NotificationEvent;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.MessageRequestManager;

import de.greenrobot.event.EventBus;

import java.util.Random;

import org.json.JSONArray;

/**
 *
 * 推送消息展示
 */
public class Notifier {
    /**
     * Each notification gets a random id, so a new one is normally shown alongside earlier ones
     * instead of replacing them.
     */
    private static final Random random = new Random(System.currentTimeMillis());

    private Context context;
    /**
     * Looked up once in the constructor and reused for every notify call.
     */
    private NotificationManager notificationManager;

    public Notifier(Context context) {
        this.context = context;
        this.notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     *
     * 根据 notificationMessage 展示通知
     * @param notificationId 本次通知指定的用户id（个人推送时存在）
     * @param notificationTitle 通知的 title
     * @param notificationMessage 本次通知的消息
     * @param isOffLine 是否为离线数据
     */
    public void notify(String notificationId, String notificationTitle, String notificationMessage, boolean isOffLine) {
        // "-1" marks a message for everyone; any other id must equal the logged-in user's id, so
        // personal messages are dropped while logged out.
        if (notificationId != null &&
                ("-1".equals(notificationId) ||
                        (WellebexUserManager.isUserRealLogined() &&
                                WellebexUserManager.getInstance().getUsId().equals(notificationId)))) {
            if (notificationTitle != null && notificationMessage != null) {
                // Logged-out users always get the message; logged-in users only when their push
                // setting is on.
                if (!WellebexUserManager.isUserRealLogined() || WellebexUserManager.getInstance().isUsePush()) {
                    INotificationService notificationService = new NotificationService();
                    // 解析 title
                    NotificationTitle titleObj = notificationService.parseTitle(notificationTitle);
                    if (titleObj != null) {
                        // -1 means the contact could not be saved, and the message is dropped.
                        int contactId = notificationService.saveNotificationContactInfo(titleObj);
                        if (contactId != -1) {
                            // If the body fails to parse, time keeps the current clock while cd
                            // and hosId stay null.
                            long time = System.currentTimeMillis();
                            String cd = null;
                            String hosId = null;

                            BaseJSONObject messageJson = null;
                            try {
                                messageJson =
                                        new BaseJSONObject(notificationMessage);
                                time = messageJson.optLong("ts");
                                cd = messageJson.optString("cd");
                                hosId = messageJson.optString("hosid");
                            } catch (Exception ex) {
                                Ioc.getIoc().getLogger().e(ex);
                            }

                            // 只处理与当前 hosId 一致的消息
                            if (hosId != null && hosId.equals(WellebexServerManager.getWellebexHosId())) {
                                // 保存消息信息
                                boolean isSaved = notificationService.saveNotificationMsgInfo(contactId,
                                        notificationId, titleObj.getC(), titleObj.getUuid(), null, notificationMessage, time);

                                if (isSaved) {
                                    if (!isOffLine) {
                                        // 发送消息回执
                                        MessageRequestManager.sendMsgReceiptRes(context, new JSONArray().put(titleObj.getUuid()), null);
                                    }

                                    // 刷新消息列表
                                    EventBus.getDefault().post(new NotificationEvent(contactId));

                                    // Queue messages open a dedicated alert screen instead of a
                                    // status bar notification.
                                    if (cd != null && cd.equals("queue")) {
                                        // 排号消息
                                        try {
                                            Intent intent = new Intent(QueueActionContants.ACTION_QUEUE_ALERT_V1.val());
                                            intent.setPackage(context.getPackageName());
                                            // Needed because the alert screen is started from a
                                            // non-Activity context.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // ringType falls back to 1 when the body lacks it.
                                            intent.putExtra("queRingType", messageJson.optInt("ringType", 1));
                                            intent.putExtra("queContent", messageJson.optString("notifyFrameContent"));
                                            // Any failure to start the alert screen is caught, so
                                            // notify still returns normally.
                                            context.startActivity(intent);
                                        } catch (Exception ex) {

                                        }
                                    } else {
                                        // A missing c text becomes an empty ticker and content
                                        // line.
                                        String content = titleObj.getC() == null ? "" : titleObj.getC();
                                        Notification notificationObj;
                                        final Intent mIntent = new Intent();
                                        final Intent notificationIntent = new Intent(MainActionContants.ACTION_MAIN_MAIN_V1.val());
                                        // initPosition 1 is handed to the main screen opened when
                                        // the notification is tapped.
                                        notificationIntent.putExtra("initPosition", 1);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Request code 0 with FLAG_UPDATE_CURRENT means all these
                                        // notifications share one PendingIntent whose extras are
                                        // refreshed each time.
                                        final PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                                                PendingIntent.FLAG_UPDATE_CURRENT);

                                        // Jelly Bean and later use NotificationCompat.Builder;
                                        // older versions fill the Notification fields directly and
                                        // set the text with setLatestEventInfo.
                                        if (Handler_System.hasJellyBean()) {
                                            notificationObj = new NotificationCompat.Builder(context)
                                                    .setContentTitle(context.getText(R.string.wellebex_app_name))
                                                    .setContentText(content)
                                                    .setContentIntent(contentIntent)
                                                    .setSmallIcon(R.drawable.wellebex_app_logo)
                                                    .setTicker(content)
                                                    .setWhen(System.currentTimeMillis())
                                                    .setDefaults(Notification.DEFAULT_ALL)
                                                    .setAutoCancel(true)
                                                    .build();
                                        } else {
                                            notificationObj = new Notification();
                                            notificationObj.icon = R.drawable.wellebex_app_logo;
                                            notificationObj.defaults = Notification.DEFAULT_LIGHTS;
                                            notificationObj.defaults |= Notification.DEFAULT_SOUND;
                                            notificationObj.defaults |= Notification.DEFAULT_VIBRATE;
                                            // Auto cancel removes the notification once it is
                                            // tapped, as setAutoCancel does in the builder branch.
                                            notificationObj.flags |= Notification.FLAG_AUTO_CANCEL;
                                            // 通知创建时间
                                            notificationObj.when = System.currentTimeMillis();
                                            notificationObj.tickerText = content;
                                            // 兼容低版本的另一种设置通知信息的方法
                                            notificationObj.setLatestEventInfo(context, context.getText(R.string.wellebex_app_name),
                                                    content, contentIntent);
                                        }

                                        // getSystemService may return null, in which case the
                                        // message stays saved but nothing is shown.
                                        if (notificationManager != null) {
                                            notificationManager.notify(random.nextInt(), notificationObj);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
