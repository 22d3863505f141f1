package com.hz.zoom;

import javax.microedition.lcdui.Image;

public class AndroidZoom {
	public Image buffer;
	public int gameHeight;
	public int gameWidth;
	public int zoomHeight;
	public int zoomWidth;
	public void init() {}
}
