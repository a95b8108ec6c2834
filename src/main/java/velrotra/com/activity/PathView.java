/*
 * Draws the line between two matched tiles as an overlay, routing it through two turn points that
 * can lie in the padding ring outside the board. Grid cells use x for row and y for column, with
 * index 1 as the first visible cell. A cell is turned into pixels as marginLeft + 0.5·tileWidth +
 * (col−1)·tileWidth across and the same form with marginTop and tileHeight down. The endpoints are
 * reordered so that p1 is the left one, or the upper one when both share a column.
 */
package velrotra.com.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.View;

import velrotra.com.board.TileLayout;
import velrotra.com.pc2016.R;

public class PathView extends View {
	private Point p1;
	private Point p2;
	private int paddedRows;
	private Point turn1;
	private Point turn2;
	private Paint paint = new Paint();
	private TileLayout geometry;
	
	public PathView(Context context, Point pt1, Point pt2, Point turnPt1, Point turnPt2, TileLayout geometry, int paddedRows) {
		super(context);
		paint.setColor(Color.BLACK);
		
		// For example, (3,5) and (2,5) share column 5, so the row decides and p1 becomes (2,5).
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
		
		turn1 = new Point(turnPt1);
		turn2 = new Point(turnPt2);
				
		paint.setColor(ContextCompat.getColor(context, R.color.click));
		paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        this.geometry = geometry;
        this.paddedRows = paddedRows;
	}

	@Override
    public void onDraw(Canvas canvas) {
    	// X position where the last segment starts
    	float startX;
    	// Column 0 is the left padding column. Its line is drawn at marginLeft + tileWidth − 5 −
    	// tileWidth = marginLeft − 5, which is 5 pixels left of the board instead of at the
    	// padding cell's centre.
    	if( turn1.y == 0 ) {
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + geometry.getTileWidth() - 5 + ((turn1.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((turn1.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + geometry.getTileWidth() - 5 + ((turn1.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((turn1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + geometry.getTileWidth() - 5 + ((turn2.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((turn2.x-1)*geometry.getTileHeight()), 	paint);
    		startX = geometry.getMarginLeft() + geometry.getTileWidth() - 5;
    	} else if(turn1.x == ( paddedRows -1)) {
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((turn1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((turn1.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((turn1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((turn1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((turn2.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((turn2.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((turn2.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 5 + ((turn2.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p2.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p2.x-1)*geometry.getTileHeight()), 	paint);
    		return;
    	} else {
    		// Every other turn, including one in the top row or right column, uses cell centres.
    		// For row 0 this puts the line half a tile above the board.
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((turn1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((turn1.x-1)*geometry.getTileHeight()), 	paint);
    		canvas.drawLine(geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((turn1.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((turn1.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((turn2.y-1)*geometry.getTileWidth()), geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((turn2.x-1)*geometry.getTileHeight()), 	paint);
    		startX = geometry.getMarginLeft() + 0.5f*geometry.getTileWidth();
    	}		
    	// Last segment from turn2 to p2; its x start depends on the branch taken, which is why startX
    	// is set in each of them.
    	canvas.drawLine(startX + ((turn2.y-1)*geometry.getTileWidth()), 	geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((turn2.x-1)*geometry.getTileHeight()), 	geometry.getMarginLeft() + 0.5f*geometry.getTileWidth() + ((p2.y-1)*geometry.getTileWidth()),geometry.getMarginTop() + 0.5f*geometry.getTileHeight() + ((p2.x-1)*geometry.getTileHeight()), paint);
    }
}
