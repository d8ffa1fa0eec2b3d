/*
 * Shows text entries from a local SQLite database one per page in a ViewPager, either the rows of
 * one category or the saved favourites. onCreate reads the intent extras and loads ids and HTML
 * content into two parallel lists. It then wires the pager, a bookmark toggle, arrow buttons, a
 * page counter and a share dialog. The bookmark toggle and the page listener both look up the
 * current page's id in a separate favourites database, and the toggle inserts or deletes that row.
 * Sharing lists the apps that accept plain text and sends to the chosen one; both databases stay
 * open until onDestroy.
 */
package brinoria.tamil.aavaiyar.aathichudi.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brinoria.tamil.aavaiyar.aathichudi.R;
import brinoria.tamil.aavaiyar.aathichudi.sharedpreference.SharedPreference;

public class Content extends AppCompatActivity {
    ViewPager viewPager;
    ViewPagerAdapter adapter;
    /**
     * content and id are filled in the same loop, so index i of one matches index i of the other
     * and a single pager position indexes both.
     */
    ArrayList<String> content = new ArrayList<>();
    ArrayList<String> id = new ArrayList<>();
    int currentPage;
    Cursor cursor;
    ImageView leftbut, rightbut, favirot,share;
    TextView count;
    /**
     * db holds the Aathichudi category table and sqLiteDatabase holds the favourite table; each
     * query picks its handle by the table it reads.
     */
    SQLiteDatabase db, sqLiteDatabase;
    String fav_id, favourite;
    LinearLayout linearLayout;
    int id1;
    Toolbar toolbar;
    SharedPreference sp;
    int popupflag = 0;
    PopupWindow popupWindow;
    String title="";
    int position=0;
    /**
     * Static and refilled on every share press; MyAdapter and the item click listener both read
     * it, so they see whatever the latest press found.
     */
    public static List<ResolveInfo> listApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The result is set before anything loads, so the caller receives code 1000 however this
        // activity finishes, including through the back button.
        Intent intent = new Intent();
        intent.putExtra("result", 1000);
        setResult(1000, intent);
        // title is both the toolbar title and the category filter, position is the starting page,
        // and favourite "yes" switches the source to the favourite table.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            title=bundle.getString("title");
            position=bundle.getInt("position");
            favourite=bundle.getString("favourite");
        }
        db = openOrCreateDatabase("Aathichudi.db", MODE_PRIVATE, null);
        sqLiteDatabase = openOrCreateDatabase("myDB", MODE_PRIVATE, null);

        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.vpager);
        rightbut = findViewById(R.id.rightbut);
        leftbut = findViewById(R.id.leftbut);
        favirot = findViewById(R.id.favirot);
        count = findViewById(R.id.count);
        share = findViewById(R.id.share);
        linearLayout = findViewById(R.id.ads_lay);

        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);

        sp = new SharedPreference();
        // In favourites mode the key column is fav_id, otherwise it is id; either way the stored
        // key is what the bookmark lookups later compare against fav_id.
        if (favourite.equals("yes")){
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM favourite",null);
        }else {
            cursor = db.rawQuery("SELECT * FROM Aathichudi WHERE category= ? ", new String[]{String.valueOf(title)});
        }
        System.out.println("valll  " + cursor.getCount());
        if (cursor.getCount() > 0) {
            // Rows are copied in query order, so for example three rows give lists of size three
            // and pages 0 to 2.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                if (favourite.equals("yes")){
                    id.add(cursor.getString(cursor.getColumnIndex("fav_id")));
                }else {
                    id.add(cursor.getString(cursor.getColumnIndex("id")));
                }
                content.add(cursor.getString(cursor.getColumnIndex("content")));
            }
        }
        // The cursor is closed once the lists hold everything; the pages read the lists, not the
        // cursor.
        cursor.close();

        // The pager has no adapter yet, so this reads item 0 and the icon reflects the first entry
        // until the page listener runs.
        fav_id = id.get(viewPager.getCurrentItem());
        Cursor c = sqLiteDatabase.rawQuery("SELECT * FROM favourite WHERE fav_id= ?", new String[]{String.valueOf(fav_id)});
        // Zero matching favourite rows means the entry is not saved, shown by the outline icon;
        // one or more rows show the filled icon.
        if (c.getCount() == 0) {
            favirot.setBackgroundResource(R.drawable.bookmark_outline);
        } else {
            favirot.setBackgroundResource(R.drawable.bookmark);
        }
        c.close();

        favirot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is re-read at click time so the toggle acts on the page that is visible
                // now, not on an earlier value of fav_id.
                fav_id = id.get(viewPager.getCurrentItem());
                Cursor cursor2 = sqLiteDatabase.rawQuery("SELECT * FROM favourite WHERE fav_id= ?", new String[]{String.valueOf(fav_id)});
                // With no favourite row, the full row is copied from the category table so the
                // favourite table can later be shown without that table.
                if (cursor2.getCount() == 0) {

                    Cursor cursor1 = db.rawQuery("SELECT * FROM Aathichudi WHERE id= ?", new String[]{String.valueOf(fav_id)});
                    // If no category row has this id, nothing is inserted and neither the icon nor
                    // a toast changes.
                    if (cursor1.getCount() > 0) {
                        cursor1.moveToFirst();
                        String id = cursor1.getString(cursor1.getColumnIndex("id"));
                        String category = cursor1.getString(cursor1.getColumnIndex("sub_category"));
                        String tam_content = cursor1.getString(cursor1.getColumnIndex("content"));
                        String eng_content = cursor1.getString(cursor1.getColumnIndex("eng_content"));

                        sqLiteDatabase.execSQL("INSERT INTO favourite(fav_id,sub_category,content,eng_content) values (?,?,?,?);",
                                new Object[]{id, category, tam_content, eng_content});

                        cursor1.close();
                        favirot.setBackgroundResource(R.drawable.bookmark);
                        Toast toast = Toast.makeText(Content.this, "விருப்பமானவற்றில் சேர்க்கப்பட்டது", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    favirot.setBackgroundResource(R.drawable.bookmark_outline);
                    Toast toast = Toast.makeText(Content.this, "விருப்பமானவற்றிலிருந்து நீக்கப்பட்டது", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The delete matches by fav_id, so every favourite row with this key goes at
                    // once; in favourites mode the page stays in the pager until the activity
                    // reloads.
                    sqLiteDatabase.execSQL("delete from favourite where fav_id = ?", new Object[]{String.valueOf(fav_id)});
                }
                cursor2.close();
            }
        });

        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager knows how many pages it can move within.
        viewPager.setCurrentItem(position);

        if (viewPager != null) {
            viewPager.setClipToPadding(false);
            // The 100 px side padding with clipping off lets the neighbouring pages show at the
            // edges, and the 30 px margin separates them.
            viewPager.setPadding(100, 0, 100, 0);
            viewPager.setPageMargin(30);
        }

        // The counter is one-based: item 0 of 5 entries shows "1 / 5".
        count.setText((viewPager.getCurrentItem() + 1) + " / " + content.size());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Html.fromHtml drops the markup, so the shared text is plain; the dialog is built
                // anew on every press.
                final String finalResult = Html.fromHtml(String.valueOf(content.get(viewPager.getCurrentItem()))).toString();
                final Dialog shareDialog = new Dialog(Content.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                shareDialog.setContentView(R.layout.share_dialog);

                ListView listView = shareDialog.findViewById(R.id.share_list);
                listApp = showAllShareApp();
                // If the query returns null the dialog still opens, with an empty list.
                if (listApp != null) {
                    listView.setAdapter(new MyAdapter());
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                            // i indexes listApp in the same order MyAdapter used to draw the rows.
                            share(listApp.get(i), finalResult, "ஆத்திச்சூடி ");
                            shareDialog.dismiss();
                        }
                    });
                }
                shareDialog.show();
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Arrows: one page hides both, the first page hides the left one, the last hides
                // the right one; with 4 entries, position 3 matches 4 - 1 and hides the right
                // arrow.
                if (content.size() == 1) {
                    leftbut.setVisibility(View.INVISIBLE);
                    rightbut.setVisibility(View.INVISIBLE);

                } else {
                    if (viewPager.getCurrentItem() == 0) {
                        leftbut.setVisibility(View.INVISIBLE);
                        rightbut.setVisibility(View.VISIBLE);
                    } else if (content.size() - 1 == position) {
                        rightbut.setVisibility(View.INVISIBLE);
                        leftbut.setVisibility(View.VISIBLE);
                    } else {
                        rightbut.setVisibility(View.VISIBLE);
                        leftbut.setVisibility(View.VISIBLE);
                    }
                }

                if (sp.getInt(Content.this, "name") == 1) {
                    fav_id = id.get(viewPager.getCurrentItem());
                } else {
                    fav_id = id.get(viewPager.getCurrentItem());
                }
                // Checked on every scroll callback so the bookmark icon follows the page while
                // swiping; each callback runs one query.
                Cursor cursor1 = sqLiteDatabase.rawQuery("SELECT * FROM favourite WHERE fav_id= ?", new String[]{String.valueOf(fav_id)});
                if (cursor1.getCount() == 0) {
                    favirot.setBackgroundResource(R.drawable.bookmark_outline);
                } else {
                    favirot.setBackgroundResource(R.drawable.bookmark);
                }
                cursor1.close();
            }

            @Override
            public void onPageSelected(int position) {
                // Updates only once a page is settled as selected, using the same one-based form
                // as the first setText.
                count.setText((viewPager.getCurrentItem() + 1) + " / " + content.size());
                System.out.println("count____" + (viewPager.getCurrentItem() + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        leftbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int left = viewPager.getCurrentItem();
                // ViewPager clamps the requested index into range, so a press on the first page
                // stays on page 0.
                viewPager.setCurrentItem(left - 1);

                if (currentPage != 1)
                    currentPage--;
            }
        });

        rightbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int right = viewPager.getCurrentItem();

                viewPager.setCurrentItem(right + 1);

                if (currentPage < content.size())
                    currentPage++;

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both handles are closed only here, because the click and page listeners use them for the
        // whole life of the activity.
        db.close();
        sqLiteDatabase.close();
        super.onDestroy();
    }
    /**
     * Sends the entry text wrapped in a fixed message to the app chosen in the dialog, using a
     * different intent form for one package than for the rest.
     */
    private void share(ResolveInfo appInfo, String data, String dataType) {

        if (appInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, dataType);

            String text = "மாதிரி ஆத்திச்சூடி செயலி வழியாக பகிரப்பட்டது.\n" + "ஆத்திச்சூடி செயலியை தரவிறக்கம் செய்ய கீழ்க்கண்ட லிங்கை கிளிக் செய்யுங்கள்!\n" +
                    "-----------------------------------\n" +
                    "\n" +
                    "http://download.example/app\n" +
                    "\n" + data + "\n" +
                    "\n" + "தன்னம்பிக்கையை அதிகரித்து, நேர்மறை சிந்தனையில் வையகத்தில் வாழ்வாங்கு வாழ வைக்கும் ஒப்பற்ற நூல் ஒளவையின் ஆத்திச்சூடி!\n" +
                    "\u0b87\u0ba4\u0bc1\u0baa\u0bc7\u0bbe\u0ba9\u0bcd\u0bb1  ஒளவையின் ஆத்திச்சூடி பாடல்களை அறிந்து \u0b95\u0bc6\u0bbe\u0bb3\u0bcd\u0bb3 மாதிரி ஆத்திச்சூடி செயலியை தரவிறக்கம் செய்ய கீழ்க்கண்ட லிங்கை கிளிக் செய்யுங்கள்!\n" +
                    "\n" +
                    "http://download.example/app";


            // The send action set above is replaced here, so this intent is a view intent whose
            // message travels in the data URI.
            intent.setAction(Intent.ACTION_VIEW);

            // Uri.encode escapes the newlines and non-ASCII text so the whole message survives as
            // one query parameter; setPackage keeps the intent to that app.
            intent.setData(Uri.parse("whatsapp://send?text=" + Uri.encode(text)));
            intent.setPackage("com.whatsapp");

            startActivity(intent);
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setType("text/*");
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, dataType);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "மாதிரி ஆத்திச்சூடி செயலி வழியாக பகிரப்பட்டது.\n" + "ஆத்திச்சூடி செயலியை தரவிறக்கம் செய்ய கீழ்க்கண்ட லிங்கை கிளிக் செய்யுங்கள்!\n" +
                    "-----------------------------------\n" +
                    "\n" +
                    "http://download.example/app\n" +
                    "\n" + data + "\n" +
                    "\n" + "தன்னம்பிக்கையை அதிகரித்து, நேர்மறை சிந்தனையில் வையகத்தில் வாழ்வாங்கு வாழ வைக்கும் ஒப்பற்ற நூல் ஒளவையின் ஆத்திச்சூடி!\n" +
                    "\u0b87\u0ba4\u0bc1\u0baa\u0bc7\u0bbe\u0ba9\u0bcd\u0bb1  ஒளவையின் ஆத்திச்சூடி பாடல்களை அறிந்து \u0b95\u0bc6\u0bbe\u0bb3\u0bcd\u0bb3 மாதிரி ஆத்திச்சூடி செயலியை தரவிறக்கம் செய்ய கீழ்க்கண்ட லிங்கை கிளிக் செய்யுங்கள்!\n" +
                    "\n" +
                    "http://download.example/app");

            // The explicit component built from the chosen ResolveInfo sends the intent straight
            // to that activity with no system chooser.
            shareIntent.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
            startActivity(shareIntent);
        }
    }

    /**
     * Asks the PackageManager which activities handle a plain-text send; the sample text only
     * makes the intent look like a real share, and flags 0 add no filtering.
     */
    private List<ResolveInfo> showAllShareApp() {
        Intent share = new Intent(Intent.ACTION_SEND, null);
        share.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        share.setType("text/plain");
        return getPackageManager().queryIntentActivities(share, 0);
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return content.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated with attachToRoot false and added by hand below, so the same view is
            // returned as the page key that isViewFromObject compares.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.viewpager_item, container, false);
            WebView webView = view.findViewById(R.id.webView);
            // Swallow long presses so no text selection starts
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            System.out.println("------val p :" + position);
            webView.getSettings().setJavaScriptEnabled(true);
            String mimeType = "text/html";
            String encoding = "utf-8";
            // The entry's HTML goes straight into the body, and the font-face points at a font
            // file in the app's assets, loaded through the file URL.
            String htmlText = "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body ><br>" + content.get(position) + "</body></html>";
            webView.loadDataWithBaseURL("", htmlText, mimeType, encoding, null);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem returned for this page, since that view is
            // also the page's key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Draws one row per entry of listApp, using the ViewHolder type declared in ST_Activity.
     */
    class MyAdapter extends BaseAdapter {
        PackageManager pm = getPackageManager();

        public MyAdapter() {
        }

        @Override
        public int getCount() {
            return listApp.size();
        }

        @Override
        public Object getItem(int position) {
            return listApp.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ST_Activity.ViewHolder viewHolder = null;
            // A new row is inflated and its views looked up only once, then cached in the tag;
            // recycled rows reuse that holder.
            if (convertView == null) {
                viewHolder = new ST_Activity.ViewHolder();
                convertView = LayoutInflater.from(Content.this).inflate(R.layout.layout_share_app, parent, false);
                viewHolder.ivLogo = convertView.findViewById(R.id.iv_logo);
                viewHolder.tvAppName = convertView.findViewById(R.id.tv_app_name);
                viewHolder.tvPackageName = convertView.findViewById(R.id.tv_app_package_name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ST_Activity.ViewHolder) convertView.getTag();
            }

            ResolveInfo appInfo = listApp.get(position);
            // The icon and label are loaded through the PackageManager on each bind, so they
            // follow the installed app.
            viewHolder.ivLogo.setImageDrawable(appInfo.loadIcon(pm));
            viewHolder.tvAppName.setText(appInfo.loadLabel(pm));
            viewHolder.tvPackageName.setText(appInfo.activityInfo.packageName);
            return convertView;
        }
    }
}
