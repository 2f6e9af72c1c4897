/*
 * Turns a pushed live news broadcast into a system notification. onReceive reads the raw text from
 * the "onUDP_push" extra, the same key that M1005LiveS writes, and parses it with NewsParser. It
 * then packs the item's id, title and time into one-element lists for NewsDetailViewFA. Tapping
 * the notification opens that activity at position "0"; after posting the notification, onReceive
 * passes the context to LiveHelper.handlePush.
 */
package com.selroto.finance.m1005.model;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.selroto.finance.a0000.parser.NewsParser;
import com.selroto.finance.m1010.ui.NewsDetailViewFA;
import com.selroto.finance.mxxxx.util.LiveHelper;

import java.util.ArrayList;

public class M1005LiveR extends BroadcastReceiver {
    @SuppressLint("ServiceCast")
    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra("onUDP_push");
        FreshNews mFreshNewsBean = null;
        // The parser is tried only when the trimmed text contains both braces; a parse exception
        // leaves the item null.
        if (data.trim().indexOf("{") >= 0 && data.trim().indexOf("}") >= 0) {
            // 生成一个News对象
            NewsParser parser = new NewsParser();
            try {
                mFreshNewsBean = parser.parseNews(data.trim());
            } catch (Exception e1) {
                mFreshNewsBean = null;
            }
        }
        // Each extra is a parallel list holding a single entry, so index 0 lines up with
        // news_position "0"; the image url is empty and the channel is a fixed name.
        ArrayList<String> ids = new ArrayList<String>();
        ids.add(mFreshNewsBean.getNewsId());
        ArrayList<String> titles = new ArrayList<String>();
        titles.add(mFreshNewsBean.getNewsTitle());
        ArrayList<String> times = new ArrayList<String>();
        times.add(mFreshNewsBean.getPublishTime());
        ArrayList<String> urls = new ArrayList<String>();
        urls.add("");
        ArrayList<String> channels = new ArrayList<String>();
        channels.add("NEWS_KUAI_XUN");

        Intent intentNotify = new Intent(context, NewsDetailViewFA.class);
        intentNotify.putStringArrayListExtra("newsData_ids", ids);
        intentNotify.putStringArrayListExtra("newsData_titles", titles);
        intentNotify.putStringArrayListExtra("newsData_times", times);
        intentNotify.putStringArrayListExtra("newsData_images", urls);
        intentNotify.putStringArrayListExtra("newsData_columns", channels);
        intentNotify.putExtra("news_position", "0");
        // CLEAR_TOP together with SINGLE_TOP brings an existing NewsDetailViewFA forward and
        // delivers the intent to it, rather than stacking a new copy.
        intentNotify.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The same constant serves as the request code here and as the notification id below. Each
        // push therefore replaces the previous notification, and FLAG_UPDATE_CURRENT swaps the new
        // extras into the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                131618, intentNotify,
                PendingIntent.FLAG_UPDATE_CURRENT);
        /* 建立 Notification */
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker, the content text and the expanded text all show the news title. setLights
        // uses an on time of 300 ms and an off time of 2000 ms, and tapping dismisses the
        // notification.
        manager.notify(131618, new NotificationCompat.Builder(
                context).setSmallIcon(2130837910).setTicker(mFreshNewsBean.getNewsTitle())
                .setContentTitle(context.getResources().getString(2131099752)+"-快讯直播")
                .setContentText(mFreshNewsBean.getNewsTitle())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLights(0xff0000ff, 300, 2000)
                .setStyle(
                        new NotificationCompat.BigTextStyle()
                                .bigText(mFreshNewsBean.getNewsTitle()))
                .setAutoCancel(true).build());
        LiveHelper.handlePush(context);
    }

}
