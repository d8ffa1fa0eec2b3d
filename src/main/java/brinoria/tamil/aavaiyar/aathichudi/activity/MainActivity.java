/*
 * Builds the launcher list of verse categories. On every start it opens two private SQLite
 * databases and makes sure the favourite table exists. On the first start, or whenever the
 * Aathichudi table is missing, it loads the verses from a bundled asset. The list shows each
 * distinct category, then one favourites row. A tap starts Content with the row's title, position
 * 0 and a "favourite" flag of "no" or "yes", after first checking that favourites exist when that
 * row is tapped.
 */
package brinoria.tamil.aavaiyar.aathichudi.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import brinoria.tamil.aavaiyar.aathichudi.R;

public class MainActivity extends AppCompatActivity {
    /**
     * Labels in list order; the adapter reads this list, so an index here is the clicked row's
     * position.
     */
    ArrayList<String> rows = new ArrayList<>();
    /**
     * How many category labels sit at the head of rows; the row at this index is the favourites
     * row, e.g. three categories give rows 0 to 2 and favourites at 3.
     */
    int categories;
    SQLiteDatabase db, sqLiteDatabase;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content reads both databases; they are made here on the first start.
        db = openOrCreateDatabase("Aathichudi.db", MODE_PRIVATE, null);
        sqLiteDatabase = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS favourite(fav_id TEXT, sub_category TEXT, content TEXT, eng_content TEXT)");
        // The table is loaded only when sqlite_master has no table of that name, so later starts
        // reuse the stored rows; loadVerses uses a plain CREATE TABLE and would fail if the table
        // already existed.
        if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type = 'table' AND name = ?", new String[]{"Aathichudi"}) == 0) {
            loadVerses();
        }

        // The categories in the data's order, then the favourites row.
        Cursor cursor = db.rawQuery("SELECT category FROM Aathichudi GROUP BY category ORDER BY MIN(id)", null);
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(0));
        }
        cursor.close();
        // Counted before the favourites label is appended, so it covers categories only.
        categories = rows.size();
        rows.add(getString(R.string.favourites));

        listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(MainActivity.this, Content.class);
                intent.putExtra("title", rows.get(i));
                intent.putExtra("position", 0);
                // Indexes below the category count are categories; the only other index is the
                // favourites row.
                if (i < categories) {
                    intent.putExtra("favourite", "no");
                } else if (DatabaseUtils.queryNumEntries(sqLiteDatabase, "favourite") == 0) {
                    // Content needs at least one row to show.
                    Toast.makeText(MainActivity.this, R.string.no_favourites, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    intent.putExtra("favourite", "yes");
                }
                startActivity(intent);
            }
        });
        setContentView(listView);
    }

    // Creates the Aathichudi table and fills it from assets/aathichudi.txt: one row a line, the
    // columns id, category, sub_category, content and eng_content apart by tabs.
    private void loadVerses() {
        // One transaction for the table and every insert: if reading fails, endTransaction runs
        // without setTransactionSuccessful and everything rolls back, so the next start finds no
        // table and tries again.
        db.beginTransaction();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("aathichudi.txt"), StandardCharsets.UTF_8))) {
            db.execSQL("CREATE TABLE Aathichudi(id INTEGER PRIMARY KEY, category TEXT, sub_category TEXT, content TEXT, eng_content TEXT)");
            String line;
            while ((line = reader.readLine()) != null) {
                // split supplies the bind values in column order, but it drops trailing empty
                // strings, so a line ending in an empty field yields fewer than five values.
                db.execSQL("INSERT INTO Aathichudi(id,category,sub_category,content,eng_content) values (?,?,?,?,?);", line.split("\t"));
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            // Wrapping the IOException stops onCreate; the finally block still ends the
            // transaction unsuccessfully.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }
}
