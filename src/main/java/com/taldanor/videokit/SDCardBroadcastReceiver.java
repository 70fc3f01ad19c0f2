/*
 * Receives broadcasts, logs each intent's action when PlaybackDefaults.verbose is on, and iterates
 * a static set shared by every instance while holding that set's lock.
 */
package com.taldanor.videokit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldanor.util.Logger;

import java.util.LinkedHashSet;
import java.util.Set;

public class SDCardBroadcastReceiver extends BroadcastReceiver {
	
	private static Set receivers = new LinkedHashSet();

	@Override
	public void onReceive(Context context, Intent intent) {
		if(PlaybackDefaults.verbose)
			Logger.debug("SDCardBroadcastReceiver.onReceive, Intent received" + intent.getAction());

		synchronized( receivers )
		{
			for (Object o: receivers) 
			{
			}
		}
		
		
	}

}
