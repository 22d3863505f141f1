package com.hz.gui;

import com.hz.core.Item;

import javax.microedition.lcdui.Graphics;

/**
 * An item slot. The item is drawn as a solid square in its grade's colour, with the quantity in
 * the corner when showQuantity is set and more than one is held.
 */
public class GIcon extends GWidget {

	/** Grade 0 grey, 1 green, 2 blue, 3 purple, 4 orange, 5 and above red. */
	public static final int[] GRADE_COLORS = { 0xB0B0B0, 0x3CB44B, 0x4A8CF0, 0xA050E0, 0xF0A030, 0xE04040 };

	public Item item;
	public boolean showQuantity;

	public GIcon() {
		borderColor = 0x7A6A50;
	}

	public static int gradeColor(int grade) {
		return GRADE_COLORS[Math.max(0, Math.min(grade, GRADE_COLORS.length - 1))];
	}

	protected void paintContent(Graphics g, int ax, int ay) {
		if (item == null) {
			return;
		}
		g.setColor(gradeColor(item.grade));
		g.fillRect(ax + 3, ay + 3, w - 6, h - 6);
		if (showQuantity && item.quantity > 1) {
			g.setColor(0xFFFFFF);
			g.drawString(String.valueOf(item.quantity), ax + w - 2, ay + h - 1, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}
}
