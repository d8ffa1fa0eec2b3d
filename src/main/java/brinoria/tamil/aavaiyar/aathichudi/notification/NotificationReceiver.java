/*
 * Turns a broadcast into one posted notification: it reads every extra once, with 0 for a missing
 * int, then hands the same values to the helper method that the "form" extra selects.
 */
package brinoria.tamil.aavaiyar.aathichudi.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import brinoria.tamil.aavaiyar.aathichudi.activity.MainActivity;

/**
 * Receives a notification's data and posts it through NotificationHelper. The extra "form" names
 * the form (Notification_bm, Notification1, Notification_custom; anything else posts
 * Notification_normal); the other extras are named after the helper's parameters. A tap opens
 * MainActivity.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper helper = new NotificationHelper(context);
        // A missing id becomes 0, so broadcasts without "nid" all share notification id 0.
        int nid = intent.getIntExtra("nid", 0);
        String bm_title = intent.getStringExtra("bm_title");
        String str_contact = intent.getStringExtra("str_contact");
        String imgurl = intent.getStringExtra("imgurl");
        String btn_status = intent.getStringExtra("btn_status");
        String btn_txt = intent.getStringExtra("btn_txt");
        int noti_sound = intent.getIntExtra("noti_sound", 0);
        // String.valueOf turns a missing form into the text "null" rather than a null, so the
        // switch cannot throw and falls to the default branch.
        switch (String.valueOf(intent.getStringExtra("form"))) {
            case "Notification_bm":
                helper.Notification_bm(nid, bm_title, str_contact, imgurl, btn_status, btn_txt, noti_sound, MainActivity.class);
                break;
            case "Notification1":
                helper.Notification1(nid, bm_title, str_contact, imgurl, btn_status, btn_txt, noti_sound, MainActivity.class);
                break;
            case "Notification_custom":
                helper.Notification_custom(nid, bm_title, str_contact, imgurl, btn_status, btn_txt, noti_sound, MainActivity.class);
                break;
            default:
                helper.Notification_normal(nid, bm_title, str_contact, imgurl, btn_status, btn_txt, noti_sound, MainActivity.class);
        }
    }
}
