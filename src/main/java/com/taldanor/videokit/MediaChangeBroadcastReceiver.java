/*
 * Calls reload on the single static Reloadable listener for every broadcast it receives, whatever
 * its action, and only logs it when no listener is set.
 */
package com.taldanor.videokit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldanor.util.Logger;

/**
 * Asks the registered listener to reload when a media broadcast is received.
 */
public class MediaChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static, so all receiver instances share one listener.
     */
    private static Reloadable mediaChangeListener = null;

    public static void setMediaChangeListener(Reloadable listener) {
        mediaChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.debug("Intent received" + intent.getAction());

        if (mediaChangeListener != null)
            mediaChangeListener.reload();
    }

}
