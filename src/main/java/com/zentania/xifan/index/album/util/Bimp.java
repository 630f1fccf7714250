package com.zentania.xifan.index.album.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a comment, shared by the seller page, the album and the gallery.
 * max counts the picked photos the seller page's grid has loaded; whoever removes photos lowers it,
 * so it never exceeds tempSelectBitmap.size().
 */
public class Bimp {
	public static int max = 0;
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/** Lowers max to the list size after photos were removed. */
	public static void fitMax() {
		if (max > tempSelectBitmap.size()) {
			max = tempSelectBitmap.size();
		}
	}
}
