/*
 * Builds and posts Android notifications through one channel id. On API 26 and above the
 * constructor registers that channel. Each public Notification_* method then picks the framework
 * Notification.Builder on API 26+ or NotificationCompat.Builder below it, and picks a big-text or
 * a big-picture form depending on whether btn_status equals "bt". Pictures come from LargeIcon,
 * which downloads from a URL and falls back to the bundled logo. Tap actions come from
 * resultPendingIntent (open an activity with extras from set_intent) or resultPendingIntent1 (view
 * a URI). Every post goes through one lazily fetched NotificationManager, keyed by the caller's
 * nid.
 */
package brinoria.tamil.aavaiyar.aathichudi.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import brinoria.tamil.aavaiyar.aathichudi.R;

/**
 * Extends ContextWrapper so getResources, getPackageName and getSystemService resolve against the
 * context passed to the constructor.
 */
class NotificationHelper extends ContextWrapper {


    /**
     * Null until getManager first runs, then reused for every post.
     */
    private NotificationManager manager;
    /**
     * Every builder in the class posts to this one id, so on API 26+ the importance and light
     * settings registered in the constructor govern all notifications.
     */
    public static final String PRIMARY_CHANNEL = "default";
    /**
     * Left null below API 26, where channels do not exist.
     */
    NotificationChannel primaryChannel = null;
    /**
     * The same object as the base context; builders, TaskStackBuilder and intents are all created
     * from it.
     */
    Context context;

    public NotificationHelper(Context base) {
        super(base);
        context = base;
        // Channels exist only from API 26. Older versions carry sound and priority on each
        // notification instead, which is why the pre-26 branches below set them per notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            primaryChannel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT); //The user-visible name of the channel.
            primaryChannel.setLightColor(Color.GREEN);
            primaryChannel.setShowBadge(true);
            primaryChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Registering needs the manager, so on API 26+ this is where getManager first caches
            // it.
            getManager().createNotificationChannel(primaryChannel);
        }
    }


    /**
     * Shows bm_title as title and str_contact as body. "bt" expands the body as big text; any
     * other status expands the picture at imgurl. Unlike the other Notification_* methods it has
     * no try/catch, so a null btn_status (NullPointerException at equals) or a failed download
     * error reaches the caller.
     */
    public void Notification_normal(int nid, String bm_title, String str_contact, String imgurl, String btn_status, String btn_txt, int noti_sound, Class act) {

        Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.setShowBadge(true);
            notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());

            // On this branch LargeIcon(imgurl) runs for the large icon and, in the picture case,
            // again inside bigimg1, so the image is fetched twice per notification. The group key
            // bm_title + "" groups notifications sharing a title and turns a null title into
            // "null".
            Notification.Builder nn = (btn_status.equals("bt")) ? new Notification.Builder(context, PRIMARY_CHANNEL)
                    .setContentTitle(bm_title)
                    .setContentText(str_contact)
                    .setContentIntent(resultPendingIntent(bm_title, str_contact, nid, act))
                    .setSmallIcon(getSmallIcon())
                    .setColor(Color.parseColor("#6460AA"))
                    .setLargeIcon(LargeIcon(imgurl))
                    .setGroup(bm_title + "")
                    .setStyle(bigtext1(bm_title, "ஆத்திசூடி ", str_contact))
                    .setAutoCancel(true)
                    : new Notification.Builder(context, PRIMARY_CHANNEL)
                    .setContentTitle(bm_title)
                    .setContentText(str_contact)
                    .setContentIntent(resultPendingIntent(bm_title, str_contact, nid, act))
                    .setSmallIcon(getSmallIcon())
                    .setColor(Color.parseColor("#6460AA"))
                    .setLargeIcon(LargeIcon(imgurl))
                    .setGroup(bm_title + "")
                    .setStyle(bigimg1(bm_title, "ஆத்திசூடி ", imgurl))
                    .setAutoCancel(true);
            // This overload builds the notification and then posts it. Posting again with the same
            // nid replaces the earlier notification.
            notify(nid, nn);
        } else {

            // Below API 26 the large icon is the bundled logo from getlogo1, so only the picture
            // style downloads. Sound and maximum priority are set on each notification because no
            // channel carries them.
            notify(nid, (btn_status.equals("bt")) ? new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                    .setSound(mUri)
                    .setSmallIcon(getSmallIcon())
                    .setColor(Color.parseColor("#6460AA"))
                    .setLargeIcon(getlogo1())
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(resultPendingIntent(bm_title, str_contact, nid, act))
                    .setContentTitle(bm_title)
                    .setContentText(str_contact)
                    .setGroup(bm_title + "")
                    .setStyle(bigtext(bm_title, "ஆத்திசூடி ", str_contact))
                    .build() :

                    new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                            .setSound(mUri)
                            .setSmallIcon(getSmallIcon())
                            .setColor(Color.parseColor("#6460AA"))
                            .setLargeIcon(getlogo1())
                            .setAutoCancel(true)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setContentIntent(resultPendingIntent(bm_title, str_contact, nid, act))
                            .setContentTitle(bm_title)
                            .setContentText(str_contact)
                            .setGroup(bm_title + "")
                            .setStyle(bigimg(bm_title, "ஆத்திசூடி ", imgurl))
                            .build());

        }

    }

    /**
     * Here btn_txt is the visible text. "bt" shows a fixed title with btn_txt as the expanded
     * body. Any other status uses btn_txt as the title above the picture. bm_title serves only as
     * the group key. Any exception is printed and nothing is posted.
     */
    public void Notification_bm(int nid, String bm_title, String str_contact, String imgurl, String btn_status, String btn_txt, int noti_sound, Class act) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On Android, standard output goes to logcat.
            System.out.println("mUri : " + mUri);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());

                // The tap intent receives btn_txt as its "title" extra and str_contact as
                // "message", not bm_title.
                Notification.Builder nn = (btn_status.equals("bt")) ? new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle("ஆத்திசூடி ")
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(btn_txt, str_contact, nid, act))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgurl))
                        .setGroup(bm_title + "")
                        .setStyle(bigtext1("ஆத்திசூடி ", "ஆத்திசூடி ", btn_txt))
                        .setAutoCancel(true)
                        : new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(btn_txt)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(btn_txt, str_contact, nid, act))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgurl))
                        .setGroup(bm_title + "")
                        .setStyle(bigimg1("ஆத்திசூடி ", btn_txt, imgurl))
                        .setAutoCancel(true);

                notify(nid, nn);
            } else {

                // Pre-26 variant of the same two layouts, with per-notification sound and priority
                // and the bundled logo as large icon.
                Notification nn = (btn_status.equals("bt")) ? new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                        .setSound(mUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(btn_txt, str_contact, nid, act))
                        .setContentTitle("ஆத்திசூடி ")
                        .setContentText("")
                        .setGroup(bm_title + "")
                        .setStyle(bigtext("ஆத்திசூடி ", "ஆத்திசூடி ", btn_txt))
                        .build() :
                        new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                                .setSound(mUri)
                                .setSmallIcon(getSmallIcon())
                                .setColor(Color.parseColor("#6460AA"))
                                .setLargeIcon(getlogo1())
                                .setAutoCancel(true)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(resultPendingIntent(btn_txt, str_contact, nid, act))
                                .setContentTitle(btn_txt)
                                .setContentText("")
                                .setGroup(bm_title + "")
                                .setStyle(bigimg("ஆத்திசூடி ", btn_txt, imgurl))
                                .build();

                notify(nid, nn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body text is empty on both branches. "bt" opens act when tapped. The picture branch
     * instead passes btn_txt to resultPendingIntent1, so a tap views btn_txt as a URI rather than
     * opening act.
     */
    public void Notification1(int nid, String bm_title, String str_contact, String imgurl, String btn_status, String btn_txt, int noti_sound, Class act) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(PRIMARY_CHANNEL, "Primary Channel", NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.setLightColor(Color.GREEN);
                notificationChannel.setShowBadge(true);
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                Notification.Builder nn = (btn_status.equals("bt")) ? new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(bm_title)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent(btn_txt, str_contact, nid, act))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgurl))
                        .setGroup(bm_title + "")
                        .setStyle(bigtext1(bm_title, "ஆத்திசூடி ", ""))
                        .setAutoCancel(true)
                        : new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setContentTitle(bm_title)
                        .setContentText("")
                        .setContentIntent(resultPendingIntent1(btn_txt))
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(LargeIcon(imgurl))
                        .setGroup(bm_title + "")
                        .setStyle(bigimg1(bm_title, "ஆத்திசூடி ", imgurl))
                        .setAutoCancel(true);

                notify(nid, nn);
            } else {

                Notification nn = (btn_status.equals("bt"))
                        ? new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                        .setSound(mUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent(btn_txt, str_contact, nid, act))
                        .setContentTitle(bm_title)
                        .setContentText("")
                        .setGroup(bm_title + "")
                        .setStyle(bigtext(bm_title, "ஆத்திசூடி ", ""))
                        .build()
                        : new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                        .setSound(mUri)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setLargeIcon(getlogo1())
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(resultPendingIntent1(btn_txt))
                        .setContentTitle(bm_title)
                        .setGroup(bm_title + "")
                        .setContentText("")
                        .setStyle(bigimg(bm_title, "ஆத்திசூடி ", imgurl))
                        .build();

                notify(nid, nn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the standard layout with RemoteViews: the collapsed view shows the logo and
     * btn_txt. The non-"bt" branch also adds an expanded layout holding the downloaded image.
     * Flags and the tap intent are written onto the built Notification object rather than through
     * the builder.
     */
    public void Notification_custom(int nid, String bm_title, String str_contact, String imgurl, String btn_status, String btn_txt, int noti_sound, Class act) {
        try {
            Uri mUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The layout notification_shown_st must contain R.id.image and R.id.title, and
                // notification_shown_bi must also contain R.id.imgg, for these setters to apply.
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                remoteViews.setImageViewResource(R.id.image, getlogo());
                remoteViews.setTextViewText(R.id.title, btn_txt);

                // The same remoteViews instance serves as the collapsed view on both branches.
                Notification nn = (btn_status.equals("bt")) ? new Notification.Builder(context, PRIMARY_CHANNEL)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setGroup(bm_title + "")
                        .setCustomContentView(remoteViews)
                        .build()
                        : new Notification.Builder(context, PRIMARY_CHANNEL).setSmallIcon(getSmallIcon())
                        .setGroup(bm_title + "")
                        .setColor(Color.parseColor("#6460AA"))
                        .setCustomContentView(remoteViews)
                        .setCustomBigContentView(new RemoteViews(getPackageName(), R.layout.notification_shown_bi) {{
                            // Double-brace initialization: an anonymous RemoteViews subclass fills
                            // the expanded layout while it is constructed. LargeIcon blocks on the
                            // network here before build runs.
                            setImageViewResource(R.id.image, getlogo());
                            setTextViewText(R.id.title, btn_txt);
                            setImageViewBitmap(R.id.imgg, LargeIcon(imgurl));
                        }}).build();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    nn.priority = nn.priority | Notification.PRIORITY_MAX;
                }
                // The flag makes the notification disappear when tapped, standing in for
                // setAutoCancel.
                nn.flags |= Notification.FLAG_AUTO_CANCEL;
                // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or the
                // shade is opened.
                nn.flags = nn.flags | Notification.FLAG_INSISTENT;

                // Assigned directly because the notification is already built. It must happen
                // before the post below, since the object is sent as it stands.
                nn.contentIntent = resultPendingIntent(btn_txt, str_contact, nid, act);

                // Posts through the manager directly rather than through the notify overloads.
                getManager().notify(nid, nn);
            } else {
                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_shown_st);
                remoteViews.setImageViewResource(R.id.image, getlogo());
                remoteViews.setTextViewText(R.id.title, btn_txt);

                Notification nn = (btn_status.equals("bt")) ? new NotificationCompat.Builder(context, PRIMARY_CHANNEL)
                        .setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setGroup(bm_title + "")
                        .setContent(remoteViews)
                        .build()

                        : new NotificationCompat.Builder(context, PRIMARY_CHANNEL).setSmallIcon(getSmallIcon())
                        .setColor(Color.parseColor("#6460AA"))
                        .setGroup(bm_title + "")
                        .setContent(remoteViews)
                        .setCustomBigContentView(new RemoteViews(getPackageName(), R.layout.notification_shown_bi) {{
                            setImageViewResource(R.id.image, getlogo());
                            setTextViewText(R.id.title, btn_txt);
                            setImageViewBitmap(R.id.imgg, LargeIcon(imgurl));
                        }}).build();

                // A noti_sound of 0 asks for the system default sound. Any other value sets the
                // default notification ringtone URI fetched at the top of the method.
                if (noti_sound == 0) {
                    nn.defaults = nn.defaults | Notification.DEFAULT_SOUND;
                } else {
                    nn.sound = mUri;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    nn.priority = nn.priority | Notification.PRIORITY_MAX;
                }
                nn.flags |= Notification.FLAG_AUTO_CANCEL;
                // Lights are a per-notification flag on this pre-26 branch.
                nn.flags = nn.flags | Notification.FLAG_SHOW_LIGHTS;

                nn.contentIntent = resultPendingIntent(btn_txt, str_contact, nid, act);

                getManager().notify(nid, nn);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds at post time, so every setter call on the builder must come before this call.
     */
    public void notify(int id, Notification.Builder builder) {
        getManager().notify(id, builder.build());
    }

    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }

    /**
     * Decodes the bundled app_icon into a new Bitmap on every call.
     */
    private Bitmap getlogo1() {
        return BitmapFactory.decodeResource(this.getResources(), getlogo());
    }


    // Downloads the image at the given URL, falling back to the app logo
    private Bitmap LargeIcon(String imgurl) {

        // Start from the logo so every path below returns a bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), getlogo());

        if (imgurl.length() > 5) {
            try {
                // This is a blocking network read on the calling thread. If the stream cannot be
                // decoded, decodeStream returns null and the logo is used instead.
                InputStream in = (InputStream) new URL(imgurl).getContent();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap == null) {
                    bitmap = getlogo1();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // MalformedURLException is an IOException, so a badly formed address also falls
                // back to the logo. Only IOException is caught; a runtime exception, such as a
                // ClassCastException if getContent returns a non-stream, passes to the caller.
                bitmap = BitmapFactory.decodeResource(this.getResources(), getlogo());
            }

        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), getlogo());
        }

        return bitmap;
    }

    /**
     * Lazy lookup: the first call stores the system service and later calls return the cached
     * reference.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }


    /**
     * Compat big-text style used on pre-26 branches: expanded title, a summary line, and the full
     * body text.
     */
    public NotificationCompat.BigTextStyle bigtext(String bm_title, String summary, String str_contact) {

        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
        bigtext.setBigContentTitle(bm_title);
        bigtext.setSummaryText(summary);
        bigtext.bigText(str_contact);

        return bigtext;
    }

    /**
     * Framework counterpart of bigtext for the API 26+ branches, with the same three arguments.
     */
    public Notification.BigTextStyle bigtext1(String bm_title, String summary, String str_contact) {
        Notification.BigTextStyle bigtext = new Notification.BigTextStyle();
        bigtext.setBigContentTitle(bm_title);
        bigtext.setSummaryText(summary);
        bigtext.bigText(str_contact);

        return bigtext;
    }

    /**
     * The summary parameter is not used; only imgurl supplies the picture.
     */
    public NotificationCompat.BigPictureStyle bigimg(String str_title, String summary, String imgurl) {


        // LargeIcon performs its own download on each call, separate from any large-icon fetch.
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                .setBigContentTitle(str_title)
                .bigPicture(LargeIcon(imgurl));

        return bigPictureStyle;
    }


    /**
     * Framework big-picture style for API 26+. Unlike bigimg it also sets the summary line.
     */
    public Notification.BigPictureStyle bigimg1(String bm_title, String summary, String imgurl) {
        Notification.BigPictureStyle bigPictureStyle = new Notification.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(bm_title);
        bigPictureStyle.setSummaryText(summary);
        bigPictureStyle.bigPicture(LargeIcon(imgurl));
        return bigPictureStyle;
    }

    /**
     * The returned intent opens act on top of its declared parent activities, so Back leads
     * through those parents instead of leaving the app.
     */
    public PendingIntent resultPendingIntent(String title, String text, int nid, Class act) {

        Intent notifyIntent = set_intent(context, nid, title, text, act);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // addParentStack reads the parent activity declared for act in the manifest. An activity
        // with no declared parent adds nothing.
        stackBuilder.addParentStack(act);
        stackBuilder.addNextIntent(notifyIntent);

        // The request code comes from the clock. The int cast keeps the low 32 bits, so it can be
        // negative. Distinct codes keep FLAG_UPDATE_CURRENT from rewriting the extras of an
        // earlier notification's intent. Two calls in the same millisecond share a code, and the
        // second call's extras replace the first's.
        int id = (int) System.currentTimeMillis();

        // Android 12 (API 31) and later reject this call without a mutability flag.
        return stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent resultPendingIntent1(String website) {

        // Uri.parse does not validate, so whatever string arrives becomes the viewed address.
        Intent notifyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(notifyIntent);

        int id = (int) System.currentTimeMillis();

        // Same clock-based request code and flags as resultPendingIntent.
        return stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public Intent set_intent(Context context, int nid, String title, String text, Class act) {
        Intent intent = new Intent(context, act);

        // setFlags replaces any existing flags. With CLEAR_TOP, if act is already in the task, the
        // activities above it are finished and the intent goes to that instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("message", text);

        intent.putExtra("title", title);
        intent.putExtra("idd", nid);
        // Every intent built here carries Noti_add = 1, whichever Notification_* method asked for
        // it.
        intent.putExtra("Noti_add", 1);
        return intent;
    }

    // Converts a 24-hour "HH:mm" time to 12-hour "hh:mm AM/PM"
    public String convert_str(String time) {
        // Example "13:05": hour 13 gives PM and hour12 1, padded to "01:05 PM". "00:30" gives AM,
        // with hour12 0 turned into 12, so "12:30 AM". Input without ":" or with a non-numeric
        // hour throws. The hour is not range-checked, and anything after a second ":" is dropped.
        String[] splt = time.split(":");
        int hour = Integer.parseInt(splt[0]);
        String minutes = splt[1];
        int hour12 = 0;
        String ampm;
        if (hour >= 12) {
            ampm = "PM";
            hour12 = hour - 12;

        } else {
            ampm = "AM";
            hour12 = hour;
        }
        // Midnight and noon both reach 0 here and are shown as 12.
        if (hour12 == 0) {
            hour12 = 12;
        }

        // Pads one-digit hours to two digits, e.g. 9 becomes "09".
        if (String.valueOf(hour12).length() == 1) {
            time = "0" + hour12;
        } else {
            time = String.valueOf(hour12);
        }

        return time + ":" + minutes + " " + ampm;
    }

    /**
     * Resource used as the small status-bar icon in every builder.
     */
    private int getSmallIcon() {
        return R.drawable.aa;
    }

    /**
     * Resource shown as the image in the custom layouts and decoded as the fallback bitmap.
     */
    private int getlogo() {
        return R.drawable.app_icon;
    }

}
