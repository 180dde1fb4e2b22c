package com.telvolix.util.bitmap;

import android.content.Context;

import com.telvolix.util.cache.CallBackHandler;
import com.telvolix.util.cache.ProcessDataHandler;

import java.io.File;

/**
 * Fetches pictures for image views: the process handler gets the bytes, the call back handler shows
 * them, and the file cache folder keeps them.
 */
public class BitmapCacheWork {
	private final Context context;
	private ProcessDataHandler processDataHandler;
	private CallBackHandler<?> callBackHandler;
	private File fileCache;

	/**
	 * Only the context is given here. The process handler, the call back handler and the cache
	 * folder stay null until their setters run.
	 */
	public BitmapCacheWork(Context context) {
		this.context = context;
	}

	public void setProcessDataHandler(ProcessDataHandler processDataHandler) {
		this.processDataHandler = processDataHandler;
	}

	public void setCallBackHandler(CallBackHandler<?> callBackHandler) {
		this.callBackHandler = callBackHandler;
	}

	public void setFileCache(File fileCache) {
		this.fileCache = fileCache;
	}
}
