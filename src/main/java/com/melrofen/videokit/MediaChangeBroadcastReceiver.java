/*
 * Broadcast receiver that logs each intent's action and forwards the context and intent to one
 * listener held in a static field, so all receiver instances share it. With no listener set, the
 * intent is only logged.
 */
package com.melrofen.videokit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrofen.util.Log;

public class MediaChangeBroadcastReceiver extends BroadcastReceiver {
	private static IBroadcastReceiverListener m_Listener	= null;
	
    public static interface IBroadcastReceiverListener {
    	void onBroadcastReceive(Context context, Intent intent);
    }

	public static void setListener(IBroadcastReceiverListener listener) {
		m_Listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("Intent received" + intent.getAction());
    	
    	if(m_Listener != null)
    	{
    		m_Listener.onBroadcastReceive(context, intent);
    	}
    }
}
