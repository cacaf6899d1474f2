/*
 * Starts a one-time profile sync when the broadcast arrives. The IsUpdated preference is committed
 * before AutoUpdateFromPush.addNote is called, so later broadcasts skip the sync even if it
 * throws. The constructor flag can suppress the sync as well. Any exception is printed and
 * swallowed.
 */
package com.lordezo.profilebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateProfilesBR extends BroadcastReceiver {
    boolean alreadyCalledSync;
    public UpdateProfilesBR(boolean alreadyCalled) {
        this.alreadyCalledSync = alreadyCalled;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!ProfilebookApplication.appPref.getBoolean("IsUpdated", false) && !alreadyCalledSync) {
                ProfilebookApplication.appEditor.putBoolean("IsUpdated", true).commit();
                AutoUpdateFromPush.addNote(context, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
