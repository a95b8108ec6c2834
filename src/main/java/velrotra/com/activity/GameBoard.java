/*
 * Shows a tile-matching board as a GridLayout of ImageViews whose contents mirror the integer grid
 * held by GameLogic, which is padded with an extra ring of cells that are never drawn. A first tap
 * highlights a tile and stores it in selectedStart; a second tap asks GameLogic for a connecting
 * path. When a path exists, applyMove draws it with a PathView overlay and, after a delay, hides
 * both tiles and updates the grid. It then either starts the next level or reshuffles until a move
 * exists. The inputEnabled flag blocks taps and hints while that delayed step is pending.
 */
package velrotra.com.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import velrotra.com.board.BoardGenerator;
import velrotra.com.board.GameLogic;
import velrotra.com.board.Move;
import velrotra.com.board.SettingsUtil;
import velrotra.com.board.TileLayout;
import velrotra.com.pc2016.R;

@SuppressLint("ViewConstructor")
public class GameBoard extends GridLayout implements View.OnClickListener {
	private int borderResId; // Resource id of the border.
	private int tileResId; // Resource id of the tile.
	private int paddedRows; // Rows including padding.
	private int paddedCols; // Columns including padding.
	private int emptyCount; // Keep track of how many empty tiles.
	private int remainingPairs;
	private ImageView[][] tiles; // A 2D array of tiles.
	private Resources resources; // This activity's resources.
	private int tileWidth, tileHeight;
	private int selectedCol;
	private int selectedRow = -1;
	private Point selectedStart = null;
	private Point selectedEnd = null;
	private Move pendingMove;
	private boolean loadErrorShown = false;
	private String tilePrefix;
	private MainActivity activity;
	private TileLayout geometry;
	private GameLogic game;
	private String packageName;
	private int level;
	private boolean inputEnabled = true;

	/**
	 * Create a new Game Board
	 */
	public GameBoard(String tile, int rows, int cols, int level, MainActivity activity, TileLayout geometry, int widthInPixel) {
		super(activity);

		// Screens at least 1180 pixels wide get the full-size border, narrower ones the small one,
		// and the "hicon" tile set has its own pair of borders.
		if (widthInPixel >= 1180)
			borderResId = tile.equals("hicon") ? R.drawable.border_icon_hoa : R.drawable.border_icon;
		else
			borderResId = tile.equals("hicon") ? R.drawable.border_icon_min_hoa : R.drawable.border_icon_min;

		tilePrefix = tile;
		this.level = level;
		this.activity = activity;

		// One padding cell is added on each side, so interior cells run from index 1 to paddedRows
		// - 2 and only those get views.
		paddedRows = rows + 2;
		paddedCols = cols + 2;
		// For example 8 rows by 10 columns give 40 pairs, reduced below by half the empty cells of
		// a loaded game.
		remainingPairs = rows * cols / 2;
		tileWidth = geometry.getTileWidth();
		tileHeight = geometry.getTileHeight();
		this.geometry = geometry;

		BoardGenerator generator = new BoardGenerator(rows, cols);
		// neu duoc load tu save game
		if (activity.isFromSavedGame()) {
			// The flag is cleared at once so that a later board, such as the next level, is
			// generated fresh instead of reloading the save.
			activity.setFromSavedGame(false);
			generator.setGrid(SettingsUtil.parseGrid(activity.getSavedMatrix()));
		}

		// GameLogic is built after any saved grid is set, so it works on the loaded layout.
		game = new GameLogic(generator, this);

		tiles = new ImageView[paddedRows][paddedCols];
		packageName = activity.getPackageName();
		resources = activity.getResources();

		// The GridLayout only holds the interior cells, and the row-major loop below fills it in
		// the order addView places children.
		setRowCount(paddedRows - 2);
		setColumnCount(paddedCols - 2);

		// Iterate all tiles.
		for (int row = 1; row < paddedRows - 1; row++)
			for (int col = 1; col < paddedCols - 1; col++)
				createTile(row, col);

		// This runs after the loop because createTile counts the empty cells while building the
		// views.
		remainingPairs -= emptyCount / 2;
		ensurePlayable();
	}

	/**
	 * Lay Id hinh anh
	 */
	public int resIdFor(int i) {
		// The drawable name is the tile prefix followed by the grid value, so prefix "hicon" and
		// value 7 look up "hicon7".
		return activity.getResources().getIdentifier("drawable/" + tilePrefix + i, "drawable", packageName);
	}

	/**
	 * Lam moi tiles
	 */
    public void refreshTiles() {
        // Runs after a shuffle, when any interior cell may have changed, so every view is rebound
        // and cells holding 0 are hidden.
        for (int r = 1; r < paddedRows - 1; r++) {
            for (int c = 1; c < paddedCols - 1; c++) {
                if (game.getGrid()[r][c] != 0) {
                    tileResId = resources.getIdentifier("drawable/" + tilePrefix + game.getGrid()[r][c], "drawable", packageName);
                    Picasso.with(activity).load(tileResId).fit().into(tiles[r][c]);
                    tiles[r][c].setBackgroundResource(borderResId);
                    tiles[r][c].setVisibility(VISIBLE);
                }
                else
                {
                    tiles[r][c].setVisibility(INVISIBLE);
                }
            }
        }
    }

	/**
	 * Create a new tile
	 */
	public void createTile(int row, int col) {
		// Create a new image view.
		tiles[row][col] = new ImageView(getContext());

		// The "row col" tag is the only way onClick learns which cell was tapped; it splits the
		// tag at the last space.
		tiles[row][col].setTag(row + " " + col);

		// Set the layout parameters.
		LayoutParams params = new LayoutParams();
		params.width = tileWidth;
		params.height = tileHeight;
		tiles[row][col].setLayoutParams(params);

		// Set the initial resource (A border).
		tiles[row][col].setBackgroundResource(borderResId);

		// Attach click listener.
		tiles[row][col].setOnClickListener(this);

		// Empty cells stay hidden.
		int idx = game.getGrid()[row][col];
		if (idx == 0) {
			tiles[row][col].setVisibility(INVISIBLE);
			emptyCount++;
		} else {

			tileResId = resources.getIdentifier("drawable/" + tilePrefix + idx, "drawable", packageName);

			// A load failure leaves that cell without an image, and loadErrorShown limits logging
			// to the first failure on this board.
			try {
				Picasso.with(activity).load(tileResId).fit().into(tiles[row][col]);
			} catch (Exception ex) {
				if (!loadErrorShown) {
					loadErrorShown = true;
					ErrorLogger.logException(ex);
				}
			}
		}

		// Add a tile to this cell.
		addView(tiles[row][col]);

	}

	/**
	 * Apply a move
	 */
	public void applyMove(final Move move, int time) {
		activity.soundEffects.playSound("dung");

		// Input stays blocked until the delayed runnable finishes, so a tap cannot change
		// selectedStart or selectedEnd before the runnable reads them.
		inputEnabled = false;

		// The pair count drops now rather than after the delay, and the runnable then checks it to
		// detect a cleared board.
		remainingPairs--;

		game.clearPair(selectedStart, selectedEnd);

		// PathView compares the padded row count against the turn point's row.
		final PathView path = new PathView(getContext(), selectedStart, selectedEnd, move.getFirst(),
				move.getSecond(), geometry, paddedRows);
		activity.getRootLayout().addView(path);

		// After the delay (250 ms for a tapped match, 500 ms for a hint) the tiles disappear, the
		// path overlay is removed and the selection is reset.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideSelectedTiles();
				game.applyMove(selectedStart, selectedEnd, level);
				selectedStart = null;
				selectedEnd = null;
				activity.getRootLayout().removeView(path);
				if (remainingPairs == 0) {
					activity.soundEffects.playSound("nextgame");
					activity.startLevel(level + 1);
				} else {
					inputEnabled = true;
					// The first tapped tile still shows the click colour, so its border is
					// restored here.
					if(selectedRow != -1)
						tiles[selectedRow][selectedCol].setBackgroundResource(borderResId);
					if (remainingPairs > 0)
					{
						ensurePlayable();
					}
				}
			}
		}, time);

	}

	/**
	 * Hide 2 tiles
	 */
	public void hideSelectedTiles() {
		// Points in this class store the row in x and the column in y.
		tiles[selectedStart.x][selectedStart.y].setVisibility(INVISIBLE);
		tiles[selectedEnd.x][selectedEnd.y].setVisibility(INVISIBLE);
	}

	/**
	 * Su dung boi thu
	 */
	public void useHint() {
		// A hint costs 40 points and is refused, with a message, below 40 points or when the pause
		// button's tag is not "play".
		if(activity.getScore() < 40 || !activity.findViewById(R.id.btnPausePlay).getTag().toString().equals("play") ) {
			Toast.makeText(activity, R.string.hetdiem, Toast.LENGTH_LONG).show();
			return;
		}
		if(!inputEnabled)
			return;
		ArrayList<Move> hint = game.findHint();
		// The second element of the hint holds the two tiles to clear, and the first element holds
		// the turn points that applyMove passes to PathView.
		selectedStart = hint.get(1).getFirst();
		selectedEnd = hint.get(1).getSecond();
		applyMove(hint.get(0), 500);
		activity.addScore(-40);
	}

	/**
	 * Them luot trao doi
	 */
    public void ensurePlayable() {
        boolean shuffled = false;
        // The board is shuffled repeatedly until GameLogic reports at least one available move.
        while (game.findHint() == null) {
            game.shuffleTiles();
            shuffled = true;
        }
        if (shuffled) {
            refreshTiles();
        }
    }

	public String matrixToString() {
		String str = "";
		int[][] grid = game.getGrid();
		// The whole padded grid is written in row-major order, border included, so 8 by 10
		// interior cells give 10 × 12 = 120 numbers separated by spaces.
		for (int i = 0; i < paddedRows; i++)
			for (int j = 0; j < paddedCols; j++)
				str += grid[i][j] + " ";
		return str.trim();
	}


    public ImageView[][] getTiles(){
        return tiles;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public MainActivity getMainActivity() {
        return activity;
    }

    public int getTileWidth() {
        return tileWidth;
    }

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {

		if(inputEnabled) {
			String pos = v.getTag().toString();
			int sepIndex = pos.lastIndexOf(" ");

			int row = Integer.parseInt(pos.substring(0, sepIndex));
			int col = Integer.parseInt(pos.substring(sepIndex + 1));

			// A tapped match earns 20 points, and a failed match clears the selection so that the
			// next tap starts over.
			if (selectedStart == null) {
				tiles[row][col].setBackgroundResource(R.color.click);
				activity.soundEffects.playSound("click");

				selectedRow = row;
				selectedCol = col;
				selectedStart = new Point(row, col);

			} else {
				selectedEnd = new Point(row, col);
				pendingMove = game.findConnectingPath(selectedStart.x, selectedStart.y, selectedEnd.x,
						selectedEnd.y);
				if (pendingMove != null) {
					applyMove(pendingMove, 250);
					activity.addScore(20);
				} else {
					activity.soundEffects.playSound("sai");

					tiles[selectedRow][selectedCol].setBackgroundResource(borderResId);
					selectedStart = null;
					selectedEnd = null;

				}
			}
		}
	}

}
