/*
 * Shows a high score table for one difficulty at a time, read from the "settings" preferences.
 * Each record sits under a "scoreN" key as "score|level label|difficulty", where N runs up to the
 * count stored in "stt". loadScores filters the records by the chosen difficulty, sorts them from
 * highest to lowest, permanently deletes any beyond the top 40, and rebuilds the list that the
 * adapter shares. The four difficulty buttons set choice, recolor themselves and reload the table.
 * onCreate restores the last choice from "choicetop", and onStop stores it again.
 */
package velrotra.com.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import velrotra.com.menu.LeaderboardAdapter;
import velrotra.com.menu.ScoreRow;
import velrotra.com.pc2016.R;

public class LeaderboardActivity extends AppCompatActivity implements View.OnClickListener {
	private RecyclerView recyclerView;
	private LeaderboardAdapter scoreAdapter;
	private Button buttonCucde;
	private Button buttonDe;
	private Button buttonTrungBinh;
	private Button buttonKho;
	
	/**
	 * The adapter holds this same list, so loadScores edits it in place and then notifies the
	 * adapter instead of replacing it.
	 */
	private List<ScoreRow> scores = new ArrayList<>();
	/**
	 * Holds one of "cucde", "de", "trungbinh" or "kho", which is matched against the third field
	 * of each record.
	 */
	private String choice="";
	
	/**
	 * Returns the literal "non" when the key is missing, and callers test for that marker rather
	 * than for null.
	 */
	public String getPref(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        return settings.getString(key, "non");
    }
	
	/**
	 * Resets all four buttons to the normal color before marking the chosen one, so exactly one
	 * stays highlighted.
	 */
	public void highlightButton(Button bt) {
		buttonDe.setBackgroundResource(R.color.color2);
		buttonCucde.setBackgroundResource(R.color.color2);
		buttonKho.setBackgroundResource(R.color.color2);
		buttonTrungBinh.setBackgroundResource(R.color.color2);
		bt.setBackgroundResource(R.color.color1);
	}
	
	public void loadScores(String difficulty) {
		scores.clear();
		// The header row sits at index 0, so the rank numbers computed further down start at 1.
		scores.add(new ScoreRow(getResources().getString(R.string.stt), getResources().getString(R.string.diem), 
				getResources().getString(R.string.tang)));
		
		List<ScoreEntry> entries = new ArrayList<ScoreEntry>();
		
		String scoreNum = getPref("stt", this);
		// With no "stt" counter no score has ever been written, so only the header row is left.
		if(scoreNum.equals("non")) return;
		
		int num = Integer.parseInt(scoreNum);
		// Keys can have gaps, because trimming below deletes records without renumbering the rest;
		// missing keys read back as "non" and are skipped.
		for(int i=1; i<=num; i++) {
			String data = getPref("score"+i, this);
			if(data.equals("non")) continue;
			
			// A record with fewer than three fields makes nextToken throw; the catch logs it and
			// that record is left out.
			StringTokenizer token = new StringTokenizer(data, "|");
			try {
				String diem = token.nextToken();
				String tang = token.nextToken();
				String muc = token.nextToken();
				
				if(muc.equals(difficulty)) {
					entries.add(new ScoreEntry(diem, tang, "score"+i));
				}
			} catch(Exception e) {
				ErrorLogger.logException(e);
			}
		}
		
		// Collections.sort is stable, so entries with equal scores keep their key order, with the
		// lower N first.
		Collections.sort(entries, new ScoreComparator());
		
		// Only top 40
		while(entries.size() > 40) {
			ScoreEntry entry = entries.get(entries.size()-1);
			removePref(entry.getKey(), this);
			entries.remove(entries.size()-1);
		}
		
		for(int i=0; i<entries.size(); i++) {
			String label = entries.get(i).getLabel();
			// The level label is stored as "<text>:<level>", so only the part after the colon is
			// shown; with no colon, indexOf gives -1 and the whole label is kept.
			int levelStart = label.indexOf(":")+1;
			// Zero scores are kept in the sorted list and count toward the 40, but they get no
			// row.
			if(Integer.parseInt(entries.get(i).getScore())> 0) {
			// The rank is the list size before the add: with the header and two rows already
			// present, the next row is ranked "3".
			scores.add(new ScoreRow(""+scores.size(), entries.get(i).getScore(), label.substring(levelStart)));
			}
		}
		
		scoreAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Orders entries by descending integer score. For example, 120 against 80 returns -1, so 120
	 * is placed first. The scores are parsed on every comparison.
	 */
	private static class ScoreComparator implements Comparator<ScoreEntry> {

		@Override
		public int compare(ScoreEntry entry1, ScoreEntry entry2) {
			return compareEntries(entry1, entry2);
		}
		
		public int compareEntries(ScoreEntry entry1, ScoreEntry entry2) {
			int score1 = Integer.parseInt(entry1.getScore());
			int score2 = Integer.parseInt(entry2.getScore());
			
			if(score1 > score2) {
				return -1;
			} else if(score1 == score2) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	/**
	 * Keeps the preference key next to the parsed fields so that trimming can delete the stored
	 * record.
	 */
	private static class ScoreEntry {
		private String score;
		private String label;
		private String key;

		ScoreEntry(String score, String label, String key) {
			this.score = score;
			this.label = label;
			this.key = key;
		}

		public String getScore() {
			return this.score;
		}

		public String getLabel() {
			return this.label;
		}
		
		public String getKey() {
			return this.key;
		}
	}
	
	/**
	 * Writes to the same "settings" file that MainActivity uses; apply saves in the background.
	 */
	public void writePref(String key, String value, Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }
	
	public void removePref(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        settings.edit().remove(key).apply();
    }
	
	/**
	 * Must run before highlightButton or onClick, because both use these fields.
	 */
	public void bindButtons() {
		buttonCucde = findViewById(R.id.buttonCucde);
		buttonCucde.setOnClickListener(this);
		buttonDe = findViewById(R.id.buttonDe);
		buttonDe.setOnClickListener(this);
		buttonTrungBinh = findViewById(R.id.buttonTrungBinh);
		buttonTrungBinh.setOnClickListener(this);
		buttonKho = findViewById(R.id.buttonKho);
		buttonKho.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Button bt=null;
		// Maps each button to the difficulty string used in stored records; clicks from any other
		// view are ignored.
		switch(v.getId()) {
		case R.id.buttonCucde:
			choice = "cucde";
			bt = buttonCucde;
			break;
		case R.id.buttonDe:
			choice = "de";
			bt = buttonDe;
		break;
		case R.id.buttonKho:
			choice = "kho";
			bt = buttonKho;
			break;
		case R.id.buttonTrungBinh:
			choice = "trungbinh";
			bt = buttonTrungBinh;
			break;
		default:
			return;
		}
		highlightButton(bt);
		loadScores(choice);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_leaderboard);
		bindButtons();
		// Lets a touch outside the window close the activity.
		setFinishOnTouchOutside(true);
		// setup
		recyclerView = findViewById(R.id.recyclerView);
		// The adapter must exist before loadScores runs, because loadScores ends by notifying it.
		scoreAdapter = new LeaderboardAdapter(scores);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(scoreAdapter);
		
		choice = getPref("choicetop", this);
		Button bt = null;
		// A missing preference defaults to medium. "kho" and "de" pick their own button, and any
		// other stored value highlights the Cucde button while being passed on unchanged.
		if(choice.equals("non")||choice.equals("trungbinh")) {
			choice = "trungbinh";
			bt = buttonTrungBinh;
		} else if(choice.equals("kho")) {
			bt = buttonKho;
		} else if(choice.equals("de")) {
			bt = buttonDe;
		} else {
			bt = buttonCucde;
		}
		bt.setBackgroundResource(R.color.color1);
		loadScores(choice);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saving on stop lets the next opening start on the same difficulty.
		writePref("choicetop",choice, this);
	}

}
