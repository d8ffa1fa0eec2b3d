/*
 * Robolectric tests that drive the launcher and the Content screen it opens, through clicks on
 * real views. Each test starts from a fresh MainActivity; open taps a list row and builds Content
 * from the intent that the tap started. The assertions rely on the loaded data having six verses
 * in three categories: three verses in the first, two in the second and one in the third. Together
 * the tests check paging, bookmarking, the favourites row, sharing and the result set on leaving
 * Content.
 */
package brinoria.tamil.aavaiyar.aathichudi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import brinoria.tamil.aavaiyar.aathichudi.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets its own set-up
     * MainActivity.
     */
    MainActivity main = Robolectric.setupActivity(MainActivity.class);

    // Taps row i of the launcher's list and opens the Content that it starts.
    private Content open(int row) {
        // getNextStartedActivity removes the intent it returns, so each open call reads only the
        // intent from its own tap.
        shadowOf(main.listView).performItemClick(row);
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Content.class, next).setup().get();
    }

    /**
     * Reads the HTML most recently passed to loadDataWithBaseURL in the WebView of the pager's
     * child i.
     */
    private static String page(Content content, int i) {
        WebView webView = content.viewPager.getChildAt(i).findViewById(R.id.webView);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Returns the drawable resource the bookmark button's background was made from, so tests can
     * compare it with bookmark or bookmark_outline.
     */
    private static int icon(Content content) {
        return shadowOf(content.favirot.getBackground()).getCreatedFromResId();
    }

    // Lets the pager's smooth scroll run to its end, as the next two frames would.
    private static void settle(Content content) {
        // Advancing the clock a full second lets the scroll animation run past its end before the
        // scroll is computed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        content.viewPager.computeScroll();
        content.viewPager.computeScroll();
    }

    private static void tap(Content content, View view) {
        view.performClick();
        settle(content);
    }

    @Test
    public void startListsCategoriesInDataOrderThenFavourites() {
        System.out.println(String.join("\n", main.rows));
        // Three categories in data order, then the favourites label.
        List<String> expected = List.of("உயிர் வருக்கம்", "உயிர்மெய் வருக்கம்", "ககர வருக்கம்", "விருப்பமானவை");
        assertEquals(expected, main.rows);
        // A second start finds the table and does not load the data again.
        assertEquals(expected, Robolectric.setupActivity(MainActivity.class).rows);
        // Six rows after two starts show that the second start did not insert the data again.
        assertEquals(6, DatabaseUtils.queryNumEntries(main.db, "Aathichudi"));
    }

    @Test
    public void readCategory() {
        Content content = open(0);
        assertEquals("உயிர் வருக்கம்", content.toolbar.getTitle().toString());
        // The first category has three verses, so the counter reads "1 / 3".
        assertEquals(3, content.viewPager.getAdapter().getCount());
        assertEquals("1 / 3", content.count.getText().toString());
        assertTrue(page(content, 0).contains("அறம் செய விரும்பு"));
        assertTrue(page(content, 1).contains("ஆறுவது சினம்"));
    }

    @Test
    public void arrowsAndSwipeMoveBetweenVerses() {
        Content content = open(0);
        // Verse 1 is bookmarked first, so the icon is the outline on verse 2 and the filled
        // bookmark again back on verse 1.
        content.favirot.performClick();
        tap(content, content.rightbut);
        assertEquals("2 / 3", content.count.getText().toString());
        assertEquals(View.VISIBLE, content.leftbut.getVisibility());
        assertEquals(View.VISIBLE, content.rightbut.getVisibility());
        assertEquals(R.drawable.bookmark_outline, icon(content));
        tap(content, content.rightbut);
        assertEquals("3 / 3", content.count.getText().toString());
        assertEquals(View.INVISIBLE, content.rightbut.getVisibility());

        // Dragging 100 pixels to the right moves back one page, from 3 / 3 to 2 / 3; the idle
        // gives the drag some elapsed time before it moves.
        content.viewPager.beginFakeDrag();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        content.viewPager.fakeDragBy(100);
        content.viewPager.endFakeDrag();
        settle(content);
        assertEquals("2 / 3", content.count.getText().toString());
        tap(content, content.leftbut);
        assertEquals("1 / 3", content.count.getText().toString());
        assertEquals(View.INVISIBLE, content.leftbut.getVisibility());
        assertEquals(R.drawable.bookmark, icon(content));
    }

    @Test
    public void singleVerseHidesBothArrows() {
        // Row 2 is the third category, which holds a single verse.
        Content content = open(2);
        assertEquals("1 / 1", content.count.getText().toString());
        assertEquals(View.INVISIBLE, content.leftbut.getVisibility());
        assertEquals(View.INVISIBLE, content.rightbut.getVisibility());
    }

    @Test
    public void bookmarkToggles() {
        Content content = open(0);
        content.favirot.performClick();
        Cursor row = content.sqLiteDatabase.rawQuery("SELECT * FROM favourite", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        // fav_id holds the verse's id as text, "1" for the first verse.
        assertEquals("1", row.getString(row.getColumnIndex("fav_id")));
        assertEquals("Desire to do good deeds.", row.getString(row.getColumnIndex("eng_content")));
        assertEquals(R.drawable.bookmark, icon(content));
        assertEquals("விருப்பமானவற்றில் சேர்க்கப்பட்டது", ShadowToast.getTextOfLatestToast());

        content.favirot.performClick();
        assertEquals(0, DatabaseUtils.queryNumEntries(content.sqLiteDatabase, "favourite"));
        assertEquals(R.drawable.bookmark_outline, icon(content));
    }

    @Test
    public void favouritesRowReadsBookmarkedVerses() {
        Content category = open(1);
        // The second verse of category 1 is bookmarked, so the favourites list holds just that one
        // verse.
        category.rightbut.performClick();
        category.favirot.performClick();
        // Row 3 is the favourites row because there are three categories.
        Content favourites = open(3);
        assertEquals("yes", favourites.favourite);
        assertEquals("1 / 1", favourites.count.getText().toString());
        assertTrue(page(favourites, 0).contains("நன்றி மறவேல்"));
        assertEquals(R.drawable.bookmark, icon(favourites));
    }

    @Test
    public void favouritesRowWithNoFavouritesOnlyToasts() {
        // Nothing is bookmarked yet, so the tap only shows a toast and starts no activity.
        shadowOf(main.listView).performItemClick(3);
        assertEquals("விருப்பமானவை எதுவும் இல்லை", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Fake share target whose activity class is the package name plus ".Share", with a fixed
     * label.
     */
    private static ResolveInfo target(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.nonLocalizedLabel = label;
        return info;
    }

    /**
     * Opens the share dialog, checks that both registered targets are listed with Mail first, taps
     * target i, and expects the dialog to be dismissed before returning the intent that was
     * started.
     */
    private Intent shareTo(Content content, int i) {
        content.share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.share_list);
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("Mail", ((TextView) first.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("org.mail", ((TextView) first.findViewById(R.id.tv_app_package_name)).getText().toString());
        shadowOf(list).performItemClick(i);
        assertFalse(dialog.isShowing());
        return shadowOf(content).getNextStartedActivity();
    }

    @Test
    public void shareSendsVerseAsPlainText() {
        Intent query = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Both targets answer a plain-text ACTION_SEND query, which is what the share list is
        // expected to resolve.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(query, target("org.mail", "Mail"));
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(query, target("com.whatsapp", "WhatsApp"));
        Content content = open(0);

        Intent sent = shareTo(content, 0);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("org.mail.Share", sent.getComponent().getClassName());
        assertEquals("ஆத்திச்சூடி ", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("\nஅறம் செய விரும்பு\n"));
        // The page is HTML, but the shared text must carry no bold tags.
        assertFalse(text.contains("<b>"));

        Intent whatsapp = shareTo(content, 1);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getData().toString().startsWith("whatsapp://send?text="));
        assertTrue(whatsapp.getData().getQueryParameter("text").contains("\nஅறம் செய விரும்பு\n"));
    }

    @Test
    public void backAndToolbarArrowFinishWithResult1000() {
        Content back = open(0);
        back.onBackPressed();
        Content arrow = open(0);
        // The toolbar's navigation arrow is its ImageButton child; clicking it should act like
        // back.
        for (int i = 0; i < arrow.toolbar.getChildCount(); i++) {
            if (arrow.toolbar.getChildAt(i) instanceof ImageButton) {
                arrow.toolbar.getChildAt(i).performClick();
            }
        }
        // Both the back key and the arrow must finish Content with result code 1000 and a "result"
        // extra of 1000.
        for (Content content : List.of(back, arrow)) {
            assertTrue(content.isFinishing());
            assertEquals(1000, shadowOf(content).getResultCode());
            assertEquals(1000, shadowOf(content).getResultIntent().getIntExtra("result", 0));
        }
    }
}
