/*
 * Turns a screen size and a board's row and column counts into square tile sizes and centring
 * offsets, first from a fixed table of known sizes and otherwise by computeLayout.
 */
package velrotra.com.board;

import java.util.HashMap;
import java.util.StringTokenizer;

public class LayoutCalculator {
    private HashMap<String, String> sizeTable;

    public LayoutCalculator() {
        initSizeTable();
    }

    public TileLayout lookupLayout(int width, int height, int rows, int cols) {
        // The key is "width-height|rows-cols", matching the entries in initSizeTable.
        String layout = sizeTable.get(width + "-" + height + "|" + rows + "-" + cols);
        if (layout == null) return computeLayout(width, height, rows, cols);
        // Entries read as tileWidth-tileHeight-offsetX-offsetY, in TileLayout's constructor order;
        // since '-' splits the fields, no entry may hold a negative number.
        StringTokenizer st = new StringTokenizer(layout, "-");
        return new TileLayout(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()), Float.parseFloat(st.nextToken()), Float.parseFloat(st.nextToken()));
    }

    public void initSizeTable() {
        this.sizeTable = new HashMap<>();
        // Table entries win over the formula: 1180 by 660 with 6 rows and 10 columns gives 100
        // here, where computeLayout would give min(118, 110) = 110.
        this.sizeTable.put("1180-660|9-16", "73-73-6-1.5");
        this.sizeTable.put("1180-660|8-14", "82-82-16-2");
        this.sizeTable.put("1180-660|6-10", "100-100-90-30");
        this.sizeTable.put("1180-660|6-8", "106-106-166-12");

        this.sizeTable.put("725-435|9-16", "45-45-2.5-15");
        this.sizeTable.put("725-435|8-14", "51-51-5.5-13.5");
        this.sizeTable.put("725-435|6-10", "72-72-2.5-1.5");
        this.sizeTable.put("725-435|6-8", "72-72-74.5-1.5");

        this.sizeTable.put("1679-1001|9-16", "104-104-7.5-32.5");
        this.sizeTable.put("1679-1001|8-14", "119-119-6.5-24.5");
        this.sizeTable.put("1679-1001|6-10", "128-128-199.5-116.5");
        this.sizeTable.put("1679-1001|6-8", "128-128-327.5-116.5");
    }

    /**
     * Square tiles take the smaller fitting side, then the board is centred. For example, 1180 by
     * 660 with 16 by 9 gives min(73, 73) = 73, offsetX = (1180-1168)/2 = 6 and offsetY =
     * (660-657)/2 = 1.5. A zero cols or rows throws.
     */
    public TileLayout computeLayout(int width, int height, int rows, int cols) {
        TileLayout l = new TileLayout();
        int tileWidth = width / cols;
        int tileHeight = height / rows;
        if (tileHeight <= tileWidth) {
            l.setTileHeight(tileHeight);
            l.setTileWidth(tileHeight);
        } else if (tileHeight > tileWidth) {
            l.setTileHeight(tileWidth);
            l.setTileWidth(tileWidth);
        }
        // Both offsets use the square side, so the spare space in the longer direction is split
        // evenly on both sides.
        int tileSize = l.getTileHeight();
        l.setOffsetX((width - cols * tileSize) / 2.0f);
        l.setOffsetY((height - rows * tileSize) / 2.0f);
        return l;
    }
}
