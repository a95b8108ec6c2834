package velrotra.com.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import velrotra.com.board.TileLayout;
import velrotra.com.pc2016.R;

/**
 * Draws the connecting path between two matched tiles as up to three straight segments through the
 * turn points, on a row/column grid where x is the row and y the column.
 */
public class PathView extends View {
	private Point p1;
	private Point p2;
	private int gridWidth;
	private Point p_1;
	private Point p0;
	private Paint paint = new Paint();
	private TileLayout geometry;
	
	public PathView(Context context, Point pt1, Point pt2, Point pt_1, Point pt0, TileLayout geometry, int gridWidth) {
		super(context);
		paint.setColor(Color.BLACK);
		
		// Orders the endpoints so p1 is the one with the smaller y, then the smaller x on a tie;
		// the segments below always start at p1 and end at p2.
		if(pt1.y<pt2.y) {
			p1=new Point(pt1);
			p2=new Point(pt2);
		}
		else if(pt1.y==pt2.y) {
			if(pt1.x<pt2.x) {
				p1=new Point(pt1);
				p2=new Point(pt2);
			}
			else {
				p1=new Point(pt2);
				p2=new Point(pt1);
			}
		}
		else {
			p1=new Point(pt2);
			p2=new Point(pt1);
		}
		
		// Copies the turn points so later changes to the caller's Point objects do not move the
		// drawn path.
		p_1 = new Point(pt_1);
		p0 = new Point(pt0);
				
		// The stroke colour set here replaces the black set above.
		paint.setColor(ContextCompat.getColor(context, R.color.click));
		paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.geometry = geometry;
        this.gridWidth = gridWidth;
	}

	@Override
    public void onDraw(Canvas canvas) {
    	// X position where the last segment starts
    	float startX;
    	// Turn point in column 0, the padding column left of the board: the vertical segment is
    	// drawn 5 pixels short of the right edge of that cell so it stays on screen.
    	if( p_1.y == 0 ) {
    		Log.i("test", "ABC:");
    		// Grid cell (r, c) maps to pixel centre (marginLeft + (c - 0.5) * tileWidth, marginTop
    		// + (r - 0.5) * tileHeight); for example with tileWidth 60 and margin 10, column 3 is
    		// at x = 160.
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + geometry.getTileWidth() - 5 + ((p_1.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p_1.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + geometry.getTileWidth() - 5 + ((p_1.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p_1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + geometry.getTileWidth() - 5 + ((p0.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p0.x-1)*geometry.getTileHeight()), 	paint);
    		startX = geometry.getMarginLeft() + geometry.getTileWidth() - 5;
    	} else if(p_1.x == ( gridWidth -1)) {
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p_1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((p_1.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p_1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((p_1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p0.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((p0.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p0.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((p0.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p2.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p2.x-1)*geometry.getTileHeight()), 	paint);
    		// This branch draws all three segments itself, so the shared last segment below is
    		// skipped.
    		return;
    	} else {
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p_1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p_1.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p_1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p_1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p0.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p0.x-1)*geometry.getTileHeight()), 	paint);
    		startX = geometry.getMarginLeft() + 0.5f*geometry.getTileWidth();
    	}		
    	// Last segment from p0 to p2; its x start depends on the branch taken, which is why startX
    	// is set in each of them.
    	canvas.drawLine(startX + ((p0.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p0.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p2.y-1)*geometry.getTileWidth()),geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p2.x-1)*geometry.getTileHeight()), paint);
    }
}
