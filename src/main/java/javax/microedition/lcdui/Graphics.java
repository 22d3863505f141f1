/*
 * Carries MIDP drawing state (colour, font and clip rectangle) over whichever Android Canvas
 * setCanvas last supplied. Each drawing call turns that state into an Android Paint and converts
 * MIDP anchors, angles and pixel rules to Android calls. The clip is kept twice: in the fields for
 * the getters and clipRect, and on the canvas as one save level above baseSave.
 */
package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * MIDP drawing over an android.graphics.Canvas: colour, font, clip and anchors.
 * zoomMatrix is the cached scale that Tool.drawZoomImage uses; TabletDisplayFix drops it.
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public android.graphics.Canvas canvas;
	public Matrix zoomMatrix;

	private int color;
	private Font font = Font.getDefaultFont();
	private int baseSave;
	private int clipX, clipY, clipW, clipH;

	public Graphics(android.graphics.Canvas canvas) {
		setCanvas(canvas);
	}

	/** Points this Graphics at a (new) canvas; the clip becomes the whole canvas. */
	public void setCanvas(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		// The save count at hand-over is the floor that setClip restores to, so each new clip
		// replaces the previous one instead of narrowing it.
		baseSave = canvas.getSaveCount();
		clipX = 0;
		clipY = 0;
		clipW = canvas.getWidth();
		clipH = canvas.getHeight();
	}

	public void setColor(int rgb) {
		// The alpha byte is dropped here and put back as fully opaque by fill() and drawString.
		color = rgb & 0xFFFFFF;
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font f) {
		font = f == null ? Font.getDefaultFont() : f;
	}

	public Font getFont() {
		return font;
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(baseSave);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
	}

	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(x, clipX);
		int y1 = Math.max(y, clipY);
		int x2 = Math.min(x + w, clipX + clipW);
		int y2 = Math.min(y + h, clipY + clipH);
		// Intersects with the current clip and then replaces it; clip 0,0,100,100 with
		// clipRect(50,50,100,100) gives x2 = min(150,100), so the clip becomes 50,50,50,50, and
		// disjoint rectangles give width or height 0.
		setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	private Paint fill() {
		Paint paint = new Paint();
		paint.setColor(0xFF000000 | color);
		paint.setStyle(Paint.Style.FILL);
		return paint;
	}

	private Paint stroke() {
		Paint p = fill();
		p.setStyle(Paint.Style.STROKE);
		return p;
	}

	public void fillRect(int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, fill());
	}

	/** As in MIDP, the outline covers w + 1 by h + 1 pixels. */
	public void drawRect(int x, int y, int w, int h) {
		Paint p = fill();
		// Four filled one-pixel bands rather than a stroke; with x = 0 and w = 2 the top band
		// spans x 0 to 3, three pixels.
		canvas.drawRect(x, y, x + w + 1, y + 1, p);
		canvas.drawRect(x, y + h, x + w + 1, y + h + 1, p);
		canvas.drawRect(x, y, x + 1, y + h + 1, p);
		canvas.drawRect(x + w, y, x + w + 1, y + h + 1, p);
	}

	/** As in MIDP, both end points are drawn. */
	public void drawLine(int x1, int y1, int x2, int y2) {
		Paint p = stroke();
		// The half-pixel offsets put the default hairline stroke on pixel centres, so each integer
		// coordinate lights exactly that pixel.
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, p);
		canvas.drawPoint(x1 + 0.5f, y1 + 0.5f, p);
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, p);
	}

	/** MIDP angles run counter-clockwise from 3 o'clock; Android's run clockwise. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		// Negating both angles converts between the two directions: MIDP start 90 (12 o'clock)
		// becomes Android -90, which is also 12 o'clock, and the sweep stays counter-clockwise;
		// true fills a wedge through the centre.
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, fill());
	}

	public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		canvas.drawArc(new RectF(x + 0.5f, y + 0.5f, x + w + 0.5f, y + h + 0.5f), -startAngle, -arcAngle,
				false, stroke());
	}

	public void drawString(String s, int x, int y, int anchor) {
		Paint p = new Paint(font.getTypefacePaint());
		p.setColor(0xFF000000 | color);
		float w = p.measureText(s);
		Paint.FontMetricsInt fm = p.getFontMetricsInt();
		// HCENTER wins over RIGHT, and with neither the text starts at x; a 40-pixel-wide string
		// with HCENTER shifts by -20.
		float dx = (anchor & HCENTER) != 0 ? -w / 2 : (anchor & RIGHT) != 0 ? -w : 0;
		int dy;
		if ((anchor & BASELINE) != 0) {
			dy = 0;
		} else if ((anchor & BOTTOM) != 0) {
			dy = -fm.descent;
		} else if ((anchor & VCENTER) != 0) {
			// drawText places the baseline at y, so dy moves it; with ascent -15 and descent 4,
			// TOP gives 15, BOTTOM -4 and VCENTER -((-11)/2) = 5, with integer division toward
			// zero.
			dy = -(fm.ascent + fm.descent) / 2;
		} else {
			dy = -fm.ascent;
		}
		canvas.drawText(s, x + dx, y + dy, p);
	}

	/**
	 * Copies a region of src, turned by one of the eight MIDP transforms
	 * (0 none, 1 mirror+rot180, 2 mirror, 3 rot180, 4 mirror+rot270, 5 rot90, 6 rot270, 7 mirror+rot90).
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform, int xDest, int yDest,
			int anchor) {
		// x' = a*x + b*y + c, y' = d*x + e*y + f over the region moved to the origin.
		int[][] t = { { 1, 0, 0, 0, 1, 0 }, { 1, 0, 0, 0, -1, h }, { -1, 0, w, 0, 1, 0 }, { -1, 0, w, 0, -1, h },
				{ 0, 1, 0, 1, 0, 0 }, { 0, -1, h, 1, 0, 0 }, { 0, 1, 0, -1, 0, w }, { 0, -1, h, -1, 0, w } };
		// Picks the row for this transform; a transform outside 0 to 7 throws
		// ArrayIndexOutOfBoundsException here.
		int[] m = t[transform];
		// Transforms 4 to 7 turn by a quarter, so the drawn box swaps width and height.
		int dw = transform >= 4 ? h : w;
		int dh = transform >= 4 ? w : h;
		int x = anchorX(xDest, dw, anchor);
		int y = anchorY(yDest, dh, anchor);
		Matrix matrix = new Matrix();
		// The row-major matrix applies the table row and then moves to the anchored corner; for
		// transform 2 with w = 10, source x 0 lands on x + 10 and source x 10 on x.
		matrix.setValues(new float[] { m[0], m[1], m[2] + x, m[3], m[4], m[5] + y, 0, 0, 1 });
		// Applied first, this shifts the region's top-left corner in src to the origin the table
		// assumes.
		matrix.preTranslate(-xSrc, -ySrc);
		canvas.save();
		// The clip to the destination box, inside its own save and restore, keeps the rest of the
		// bitmap from being drawn and leaves the caller's clip unchanged.
		canvas.clipRect(x, y, x + dw, y + dh);
		canvas.drawBitmap(src.getBitmap(), matrix, null);
		canvas.restore();
	}

	private static int anchorX(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int anchorY(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
