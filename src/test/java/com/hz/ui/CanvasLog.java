/*
 * Turns Robolectric's recorded canvas calls into text that tests compare or search: the shadow's
 * description first, then every rect, text, arc and line call, each kind in its own block.
 */
package com.hz.ui;

import android.graphics.Canvas;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * What a canvas was asked to draw, one line a call of a kind: Robolectric's default graphics
 * record the calls without drawing pixels, on x86 and Arm alike.
 */
public final class CanvasLog {
	/**
	 * Calls are grouped by kind, not in overall call order, so a test can only compare the order
	 * of calls of one kind; within a kind the history order is kept.
	 */
	public static String of(Canvas c) {
		ShadowLegacyCanvas s = Shadow.extract(c);
		StringBuilder b = new StringBuilder(s.getDescription());
		for (int i = 0; i < s.getRectPaintHistoryCount(); i++) {
			ShadowCanvas.RectPaintHistoryEvent r = s.getDrawnRect(i);
			// Colours come from Integer.toHexString, unpadded, so an opaque colour prints as eight
			// digits; coordinates are truncated to int.
			b.append("\nrect ").append(Integer.toHexString(r.paint.getColor())).append(' ')
					.append((int) r.left).append(',').append((int) r.top).append(',')
					.append((int) r.right).append(',').append((int) r.bottom);
		}
		for (int i = 0; i < s.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent t = s.getDrawnTextEvent(i);
			b.append("\ntext ").append(Integer.toHexString(t.paint.getColor())).append(" '").append(t.text).append("'");
		}
		for (int i = 0; i < s.getArcPaintHistoryCount(); i++) {
			ShadowCanvas.ArcPaintHistoryEvent a = s.getDrawnArc(i);
			// Arcs drawn with useCenter print as fill and others as ring, located by the centre of
			// their oval.
			b.append(a.useCenter ? "\nfill " : "\nring ").append(Integer.toHexString(a.paint.getColor())).append(" @")
					.append((int) a.oval.centerX()).append(',').append((int) a.oval.centerY());
		}
		for (int i = 0; i < s.getLinePaintHistoryCount(); i++) {
			ShadowCanvas.LinePaintHistoryEvent l = s.getDrawnLine(i);
			b.append("\nline ").append(Integer.toHexString(l.paint.getColor())).append(' ')
					.append((int) l.startX).append(',').append((int) l.startY).append('>')
					.append((int) l.stopX).append(',').append((int) l.stopY);
		}
		return b.toString();
	}
}
