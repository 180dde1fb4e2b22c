/*
 * Answers whether a network is connected, using the active network that the system
 * ConnectivityManager reports.
 */
package com.telvolix.util.netstate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

	public static enum netType {
		wifi, CMNET, CMWAP, noneNet
	}

	/**
	 * True while the device has a connected network.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline instead of throwing.
		if (mgr == null)
			return false;
		NetworkInfo info = mgr.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, gives false.
		return info != null && info.isConnected();
	}
}
