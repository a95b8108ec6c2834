package velrotra.com.board;

import java.util.ArrayList;
import java.util.Random;

/**
 * Grid is (boardRows+2) by (boardCols+2) with an empty border. valueCount is the number of distinct
 * values, each used four times.
 */
public class BoardGenerator {
    private int rows = 11, cols = 18, cellCount = 144, valueCount;
    private Random random;

    private int[][] grid;

    public BoardGenerator(int boardRows, int boardCols) {
        this.rows = boardRows + 2;
        this.cols = boardCols + 2;
        // Cells beyond a multiple of four stay empty; 9 by 16 gives 144 cells and 36 values.
        this.cellCount = boardRows * boardCols;
        this.valueCount = cellCount / 4;
        fillGrid();
    }

    // Places each tile value on four random inner cells; the outer border stays empty.
    public void fillGrid() {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= cellCount; i++) {
            numbers.add(i);
        }
        grid = new int[rows][cols];
        random = new Random();
        for (int i = 1; i <= valueCount; i++) {
            for (int j = 0; j < 4; j++) {
                int index = random.nextInt(numbers.size());
                int value = numbers.get(index);
                // The same 1-based row-by-row numbering as GameLogic: value 16 with 16 columns
                // lands at (1,16).
                if (value % (cols - 2) == 0) {
                    grid[value / (cols - 2)][cols - 2] = i;
                } else {
                    grid[value / (cols - 2) + 1][value - value / (cols - 2) * (cols - 2)] = i;
                }
                numbers.remove(index);
            }
        }
    }

    /**
     * Stores the array as given; a GameLogic built later uses this same array.
     */
    public void setGrid(int[][] board) {
        this.grid = board;
    }

    public int[][] getGrid() {
        return grid;
    }

    public int getCols() {
        return this.cols;
    }

    public int getRows() {
        return this.rows;
    }

}
