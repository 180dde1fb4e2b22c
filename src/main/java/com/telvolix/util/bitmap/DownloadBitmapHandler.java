package com.telvolix.util.bitmap;

import android.content.Context;

import com.telvolix.util.cache.ProcessDataHandler;

/**
 * Gets a picture's bytes from its address, for pictures of the given size.
 */
public class DownloadBitmapHandler extends ProcessDataHandler {
	private final Context context;
	private final int imageWidth;
	private final int imageHeight;

	/**
	 * The size is fixed for each handler, so pictures of another size need another handler.
	 */
	public DownloadBitmapHandler(Context context, int imageWidth, int imageHeight) {
		this.context = context;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}
}
