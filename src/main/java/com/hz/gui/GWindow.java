package com.hz.gui;

/**
 * A container with one focused child (focusIndex, -1 for none). A press inside it focuses the
 * child under the point.
 */
public class GWindow extends GContainer {

	public int focusIndex = -1;
	private int gridRows;
	private int gridCols;

	public GWindow() {
	}

	/** Focuses child index and takes the focus from the others. */
	public void setFocus(int index) {
		focusIndex = index;
		for (int i = 0; i < children.size(); i++) {
			((GWidget) children.elementAt(i)).setFocus(i == index);
		}
	}

	public void add(GWidget child) {
		super.add(child);
		if (gridCols > 0 || gridRows > 0) {
			layoutGrid();
		}
	}

	/**
	 * Lays the children out in a grid of cells that split the window; rows or cols 0 means as
	 * many as the children need (rows 0: each row as high as the tallest child).
	 */
	public void setGridLayout(int rows, int cols) {
		gridRows = rows;
		gridCols = cols;
		layoutGrid();
	}

	private void layoutGrid() {
		int n = children.size();
		if (n == 0 || (gridRows <= 0 && gridCols <= 0)) {
			return;
		}
		int cols = gridCols > 0 ? gridCols : (n + gridRows - 1) / gridRows;
		int rows = gridRows > 0 ? gridRows : (n + cols - 1) / cols;
		int cellW = w / cols;
		int cellH;
		if (gridRows > 0) {
			cellH = h / rows;
		} else {
			cellH = 0;
			for (int i = 0; i < n; i++) {
				cellH = Math.max(cellH, ((GWidget) children.elementAt(i)).h);
			}
		}
		for (int i = 0; i < n; i++) {
			GWidget c = (GWidget) children.elementAt(i);
			c.setBounds((i % cols) * cellW, (i / cols) * cellH, cellW, cellH);
		}
	}

	public GWidget pointerPressed(int px, int py) {
		if (show && contains(px, py)) {
			int i = childIndexAt(px, py);
			if (i >= 0) {
				setFocus(i);
			}
		}
		return super.pointerPressed(px, py);
	}
}
