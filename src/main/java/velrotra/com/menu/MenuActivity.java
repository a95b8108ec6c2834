package velrotra.com.menu;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import velrotra.com.activity.MainActivity;
import velrotra.com.database.SaveDbHelper;
import velrotra.com.history.HistoryAdapter;
import velrotra.com.history.HistoryEntry;
import velrotra.com.pc2016.R;

/**
 * Launcher: difficulty, tile set, saved games and the other apps. Difficulty and tile set are
 * written to the "settings" preferences that MainActivity reads.
 */
public class MenuActivity extends AppCompatActivity {
    private List<HistoryEntry> savedGames = new ArrayList<>();
    private HistoryAdapter historyAdapter;

    public void saveSetting(String key, String value) {
        // apply updates the in-memory values at once, so an activity started right after reads the
        // new setting.
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        historyAdapter = new HistoryAdapter(savedGames, this);
        RecyclerView savedList = findViewById(R.id.savedList);
        savedList.setLayoutManager(new LinearLayoutManager(this));
        savedList.setAdapter(historyAdapter);

        // Titles as AppListAdapter's click handler compares them; the last one takes its else.
        String[] titles = {getString(R.string.sieutritue), "Văn Mẫu THPT", "Từ Điển Anh Việt",
                "Pikachu cổ điển 2003", "Từ Điển Nhật Việt"};
        int[] icons = {R.drawable.app1, R.drawable.app2, R.drawable.app3, R.drawable.app4, R.drawable.app5};
        List<MenuItem> apps = new ArrayList<>();
        // titles and icons pair by index; icons needs at least as many entries as titles.
        for (int i = 0; i < titles.length; i++) {
            MenuItem item = new MenuItem();
            item.title = titles[i];
            item.iconRes = icons[i];
            apps.add(item);
        }
        AppListAdapter appAdapter = new AppListAdapter(apps, this);
        appAdapter.setClickEnabled(true);
        RecyclerView appList = findViewById(R.id.appList);
        appList.setLayoutManager(new LinearLayoutManager(this));
        appList.setAdapter(appAdapter);
    }

    /**
     * Lists the saved games anew, so a game saved meanwhile shows up, and shows the tile set that
     * a resumed game may have changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        CheckBox tileSet = findViewById(R.id.checkHuyenThoai);
        // Without a saved choice the default "non" leaves the box unchecked.
        tileSet.setChecked(getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("checkbox", "non").equals("huyenthoai"));
        // Cleared first so each resume does not append the saved games again.
        savedGames.clear();
        Cursor cursor = new SaveDbHelper(this).queryAll();
        while (cursor.moveToNext()) {
            savedGames.add(new HistoryEntry(cursor.getString(cursor.getColumnIndexOrThrow("score")),
                    cursor.getString(cursor.getColumnIndexOrThrow("mode")),
                    cursor.getString(cursor.getColumnIndexOrThrow("level")),
                    cursor.getString(cursor.getColumnIndexOrThrow("icon")),
                    cursor.getString(cursor.getColumnIndexOrThrow("date")),
                    cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("time"))));
        }
        cursor.close();
        historyAdapter.notifyDataSetChanged();
    }

    /** A difficulty button: its tag is the "gamelevel" value. */
    public void newGame(View v) {
        // Each difficulty button needs a tag; a missing one fails at toString.
        saveSetting("gamelevel", v.getTag().toString());
        startActivity(new Intent(this, MainActivity.class));
    }

    public void chooseTiles(View v) {
        saveSetting("checkbox", ((CheckBox) v).isChecked() ? "huyenthoai" : "codien");
    }

    /**
     * A saved game's row: sets the board size and tile set it was saved with, takes it off the
     * list and resumes it; it can be saved again from the game.
     */
    public void resumeGame(View v) {
        HistoryEntry entry = (HistoryEntry) v.getTag();
        saveSetting("gamelevel", entry.getMode());
        saveSetting("checkbox", entry.getImage().equals("hicon") ? "huyenthoai" : "codien");

        SaveDbHelper db = new SaveDbHelper(this);
        Bundle data = new Bundle();
        // The matrix is read before its row is deleted below; the other values come from the
        // entry.
        data.putString("matrix", db.loadMatrix(entry.getId()));
        data.putString("level", entry.getLevel());
        data.putString("score", entry.getScore());
        data.putInt("time", entry.getTimeLeft());
        db.deleteById(entry.getId());

        startActivity(new Intent(this, MainActivity.class).putExtra("DATA", data));
    }
}
