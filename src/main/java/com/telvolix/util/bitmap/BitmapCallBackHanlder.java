package com.telvolix.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.telvolix.util.cache.CallBackHandler;

/**
 * Shows fetched pictures in image views, with a loading picture until they come.
 */
public class BitmapCallBackHanlder extends CallBackHandler<ImageView> {
	private Bitmap loadingImage;

	public void setLoadingImage(Context context, int resId) {
		// Stays null until this is called. decodeResource gives null when the resource cannot be
		// decoded.
		loadingImage = BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
