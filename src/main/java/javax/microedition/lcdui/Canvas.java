package javax.microedition.lcdui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.hz.main.TabletDisplayFix;

/**
 * A MIDP canvas: its View paints through one Graphics (kept across frames, so its zoomMatrix
 * cache lasts), hands touches to pointerPressed/pointerReleased and its size to
 * TabletDisplayFix.onSurfaceSize.
 */
public abstract class Canvas extends Displayable {
	private volatile CanvasView canvasView;

	protected abstract void paint(Graphics g);

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	/** Asks for a new frame; callable from any thread. */
	public void repaint() {
		View v = canvasView;
		if (v != null) {
			v.postInvalidate();
		}
	}

	protected View createView(Context context) {
		canvasView = new CanvasView(context);
		return canvasView;
	}

	class CanvasView extends View {
		private Graphics graphics;

		CanvasView(Context context) {
			super(context);
			setFocusable(true);
		}

		protected void onDraw(android.graphics.Canvas c) {
			if (graphics == null) {
				graphics = new Graphics(c);
			} else {
				graphics.setCanvas(c);
			}
			int save = c.save();
			paint(graphics);
			c.restoreToCount(save);
		}

		public boolean onTouchEvent(MotionEvent e) {
			if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
				pointerPressed((int) e.getX(), (int) e.getY());
			} else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
				pointerReleased((int) e.getX(), (int) e.getY());
			}
			return true;
		}

		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			TabletDisplayFix.onSurfaceSize(w, h);
		}
	}
}
