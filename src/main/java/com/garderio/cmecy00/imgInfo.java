package com.garderio.cmecy00;

/**
 * Where a layer picture sits on FaceChangView's 730x1600 source: one line "name,x,y,w,h" of
 * config1.txt.
 */
public class imgInfo {
	public int x, y, w, h;

	public imgInfo(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
