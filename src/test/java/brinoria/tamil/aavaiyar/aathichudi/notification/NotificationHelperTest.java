/*
 * Robolectric tests that send the receiver's broadcast for each form and inspect notification 7,
 * which it posts on the "default" channel. They check the title, the text, the style, the picture
 * and the intent that a tap starts. One test serves a real PNG from a local HTTP server so that a
 * picture is downloaded from imgurl. The last test checks convert_str's 24-hour to 12-hour
 * conversion.
 */
package brinoria.tamil.aavaiyar.aathichudi.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import brinoria.tamil.aavaiyar.aathichudi.R;
import brinoria.tamil.aavaiyar.aathichudi.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    Application app = RuntimeEnvironment.getApplication();

    // Sends the receiver's broadcast and returns the notification that it posted.
    private Notification post(String form, String btn_status, String imgurl) {
        // The explicit package limits delivery to this app's receivers; btn_txt holds a link
        // because some forms open it or show it as the title.
        Intent intent = new Intent("brinoria.tamil.aavaiyar.aathichudi.NOTIFY").setPackage(app.getPackageName())
                .putExtra("nid", 7).putExtra("bm_title", "Title").putExtra("str_contact", "Contact")
                .putExtra("imgurl", imgurl).putExtra("btn_status", btn_status).putExtra("btn_txt", "https://example.org/page");
        // Leaving form unset sends no extra at all, which exercises the receiver's default branch.
        if (form != null) {
            intent.putExtra("form", form);
        }
        app.sendBroadcast(intent);
        // Running the main looper delivers the broadcast before the notification is read.
        ShadowLooper.idleMainLooper();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("default", notification.getChannelId());
        return notification;
    }

    // The intent that a tap on the notification starts; Android 12 and later refuse to make it
    // without a mutability flag.
    private static Intent tap(Notification notification) {
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
        // A PendingIntent can hold several intents; the last one is the activity that the tap
        // brings to the front.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    private static void assertOpensMainActivity(Notification notification, String title) {
        Intent intent = tap(notification);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Contact", intent.getStringExtra("message"));
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(7, intent.getIntExtra("idd", 0));
        assertEquals(1, intent.getIntExtra("Noti_add", 0));
    }

    @Test
    public void unnamedFormPostsNormalBigText() {
        // With btn_status "bt" the normal form uses big-text style.
        Notification notification = post(null, "bt", "logo");
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Contact", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertOpensMainActivity(notification, "Title");
    }

    @Test
    public void normalPictureIsDownloadedFromImageUrl() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 image, so the asserted width and height prove that this exact file was decoded.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The generic content type means the test passes only if the picture is decoded from
            // its bytes rather than from the header.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            Notification notification = post("Notification_normal", "bp", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png");
            assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
            Bitmap picture = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
            assertEquals(3, picture.getWidth());
            assertEquals(2, picture.getHeight());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void bmShowsButtonTextAsTitle() {
        Notification notification = post("Notification_bm", "bp", "logo");
        // The bm form shows btn_txt as the title and passes it as the tap intent's title.
        assertEquals("https://example.org/page", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.BigPictureStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(96, ((Bitmap) notification.extras.getParcelable(Notification.EXTRA_PICTURE)).getWidth());
        assertOpensMainActivity(notification, "https://example.org/page");
    }

    @Test
    public void notification1PictureOpensButtonTextAsLink() {
        Notification notification = post("Notification1", "bp", "logo");
        assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
        // A Notification1 tap opens btn_txt as a web link instead of MainActivity.
        Intent intent = tap(notification);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/page", intent.getDataString());
    }

    @Test
    public void customUsesItsLayouts() {
        Notification notification = post("Notification_custom", "bp", "logo");
        assertEquals(R.layout.notification_shown_st, notification.contentView.getLayoutId());
        assertEquals(R.layout.notification_shown_bi, notification.bigContentView.getLayoutId());
        assertOpensMainActivity(notification, "https://example.org/page");
    }

    @Test
    public void convertStrTurns24HourTimeInto12Hour() {
        NotificationHelper helper = new NotificationHelper(app);
        // Hour 0 becomes 12 AM and hour 12 stays 12 PM, e.g. "00:05" gives "12:05 AM"; other hours
        // shift by 12 after noon, so "23:59" gives "11:59 PM".
        assertEquals("12:05 AM", helper.convert_str("00:05"));
        assertEquals("09:30 AM", helper.convert_str("09:30"));
        assertEquals("12:00 PM", helper.convert_str("12:00"));
        assertEquals("11:59 PM", helper.convert_str("23:59"));
    }
}
