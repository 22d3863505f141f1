/*
 * Holds a text, its colours and an alignment, and paints the text wrapped to the widget's width.
 * paintContent asks wrapText for the lines at w - 4 (2 px inside each side) and picks a top edge
 * from the VCENTER bit. It picks an x and anchor from HCENTER, then RIGHT, then left. It takes the
 * focus colour only while focused and one is set.
 */
package com.hz.gui;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A widget with text, wrapped to its width. align takes the MIDP bits HCENTER (1), VCENTER (2)
 * and RIGHT (8); otherwise the text sits left and top.
 */
public class GLabel extends GWidget {

	protected int[] data;
	protected String text;
	protected int labelColor = 0xFFFFFF;
	/**
	 * -1 keeps labelColor while focused.
	 */
	protected int focusLabelColor = -1;
	protected int align;

	public GLabel() {
		this(new int[21]);
	}

	public GLabel(int[] data) {
		this.data = data;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLabelColor(int color) {
		labelColor = color;
	}

	/** Text, its colour, its colour while focused and its alignment. */
	public void setData(String text, int color, int focusColor, int align) {
		this.text = text;
		this.labelColor = color;
		this.focusLabelColor = focusColor;
		this.align = align;
	}

	/** The lines of text that fit in width (new lines kept, words wrapped). */
	public static Vector wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		int start = 0;
		while (true) {
			int nl = text.indexOf('\n', start);
			String para = nl < 0 ? text.substring(start) : text.substring(start, nl);
			String line = "";
			int i = 0;
			while (i < para.length()) {
				int sp = para.indexOf(' ', i);
				// A word keeps its trailing space, so i moves past it; only the trimmed width is
				// measured.
				String word = sp < 0 ? para.substring(i) : para.substring(i, sp + 1);
				String next = line + word;
				// A line is broken only when it already holds something, so a single word wider
				// than width stands alone on its line instead of leaving an empty one.
				if (line.length() > 0 && font.stringWidth(next.trim()) > width) {
					lines.addElement(line.trim());
					line = word;
				} else {
					line = next;
				}
				i += word.length();
			}
			// An empty paragraph still adds "", so consecutive new lines give blank lines.
			lines.addElement(line.trim());
			if (nl < 0) {
				return lines;
			}
			start = nl + 1;
		}
	}

	protected void paintContent(Graphics g, int ax, int ay) {
		if (text == null || text.length() == 0) {
			return;
		}
		Font font = g.getFont() != null ? g.getFont() : Font.getDefaultFont();
		Vector lines = wrapText(text, font, w - 4);
		int lineH = font.getHeight();
		// Centring example: h 40, two lines of 12 px start at ay + 8.
		int ty = (align & Graphics.VCENTER) != 0 ? ay + (h - lines.size() * lineH) / 2 : ay + 2;
		int anchor;
		int tx;
		if ((align & Graphics.HCENTER) != 0) {
			anchor = Graphics.HCENTER | Graphics.TOP;
			tx = ax + w / 2;
		} else if ((align & Graphics.RIGHT) != 0) {
			anchor = Graphics.RIGHT | Graphics.TOP;
			tx = ax + w - 2;
		} else {
			anchor = Graphics.LEFT | Graphics.TOP;
			tx = ax + 2;
		}
		g.setColor(focus && focusLabelColor != -1 ? focusLabelColor : labelColor);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), tx, ty + i * lineH, anchor);
		}
	}
}
