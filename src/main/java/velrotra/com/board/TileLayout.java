/*
 * Holds one board layout: a square tile's width and height plus the x and y offsets that centre
 * the board. The two margins are kept apart and are set only through their setters.
 */
package velrotra.com.board;

public class TileLayout {
    private float offsetX, offsetY, marginTop, marginLeft;
    private int tileWidth, tileHeight;

    public TileLayout() {
    }

    /**
     * Arguments come width, height, then the two offsets, the order in which LayoutCalculator
     * parses its table entries.
     */
    public TileLayout(int width, int height, float x, float y) {
        this.offsetX = x;
        this.tileHeight = height;
        this.tileWidth = width;
        this.offsetY = y;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setTileWidth(int tileWidth) {
        this.tileWidth = tileWidth;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setTileHeight(int tileHeight) {
        this.tileHeight = tileHeight;
    }

    public int getTileWidth() {
        return tileWidth;
    }

    public void setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public int getTileHeight() {
        return tileHeight;
    }

    public float getMarginLeft() {
        return marginLeft;
    }

    public float getMarginTop() {
        return marginTop;
    }

}
