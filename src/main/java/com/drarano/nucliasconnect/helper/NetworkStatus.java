/*
 * Two static checks on the active network through ConnectivityManager; a null context, a missing
 * service or no active network each give false.
 */
package com.drarano.nucliasconnect.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
	
	public static boolean isNetworkConnected(Context context) {
		if (context == null)
			return false;
	
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
		NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
	
		return networkInfo != null && networkInfo.isConnected();
	}
	
	public static boolean isWifiConnected(Context context) {
		if (context == null)
			return false;
	
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	
		NetworkInfo networkInfo = manager != null ? manager.getActiveNetworkInfo() : null;
	
		if (networkInfo == null || !networkInfo.isConnected())
			return false;
		
		// True only when the connected active network is Wi-Fi, so a connection over mobile data
		// gives false.
		return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
}
