/*
 * Handles connectivity-change broadcasts by reporting to an optional listener whether an active,
 * available network exists, and shows a toast whenever it finds none.
 */
package com.solraren.saasyzjg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.solraren.saasyzjg.log.AppLogger;

public class ConnectivityReceiver extends BroadcastReceiver {
	private Context context;
	private ConnectivityListener listener;

	/**
	 * Leaves context and listener null, so a receiver built this way only shows the disconnect
	 * toast.
	 */
	public ConnectivityReceiver() {
		super();
	}

	public ConnectivityReceiver(Context context, ConnectivityListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	public interface ConnectivityListener {
		void onNetWorkConnectStateChange(boolean connected);
	}


	public void showToast(Context context, String strText) {
		Toast.makeText(context, strText, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		AppLogger.info("onReceive::::::::::::","onreceive::::::::::");

		// Other broadcast actions are ignored; getAction() has to be non-null for this comparison.
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// A null active network counts as disconnected, the same as one that is not available.
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				if (listener != null) {
					listener.onNetWorkConnectStateChange(true);
				}
				String name = mNetworkInfo.getTypeName();
			} else {
				if (listener != null) {
					listener.onNetWorkConnectStateChange(false);
				}
				showToast(context, "网络连接已经断开，请重新设置网络连接");
			}
		}
	}

}
