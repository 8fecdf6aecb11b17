/*
 * Serializable holder pairing a file name with an int position and an optional float color array,
 * each readable and replaceable through a getter and setter.
 */
package com.garderio.cmecy00;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	public String Filename;
	public int sencePos;
	/**
	 * Stays null unless the three-argument constructor or setColor supplies an array, and getColor
	 * hands back that same reference.
	 */
	public float[] color = null;
	public ImageInfo(int sencePos, String Filename) {
		this.sencePos = sencePos;
		this.Filename = Filename;
	}
	public ImageInfo(int sencePos, String Filename, float[] color) {
		this(sencePos, Filename);
		this.color = color;
	}

	public String getFilename() {
		return Filename;
	}
	public void setFilename(String pathname) {
		this.Filename = pathname;
	}
	public int getSencePos() {
		return sencePos;
	}
	public void setSencePos(int sencePos) {
		this.sencePos = sencePos;
	}
	public float[] getColor() {
		return color;
	}
	public void setColor(float[] color) {
		this.color = color;
	}
}
