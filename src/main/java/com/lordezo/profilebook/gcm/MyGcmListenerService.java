/*
 * Handles GCM messages and turns them into account changes or tray notifications. Only messages
 * whose sender matches Constants.GCM_SENDER_ID are acted on, and collapse_key decides the path.
 * "user_approved" marks the user logged in and posts a notification that opens HomeActivity. For a
 * logged-in user, "user_declined" wipes the stored credentials and restarts the app at
 * SplashActivity, while any other key posts the message title as a notification. The notice id
 * travels from onMessageReceived to sendNotification through a field. A message that arrives while
 * the user is logged out is dropped unless it is an approval.
 */
package com.lordezo.profilebook.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.lordezo.profilebook.HomeActivity;
import com.lordezo.profilebook.NewLoginScreen;
import com.lordezo.profilebook.NotifyPushReceivedActivity;
import com.lordezo.profilebook.ProfilebookApplication;
import com.lordezo.profilebook.R;
import com.lordezo.profilebook.SplashActivity;
import com.lordezo.profilebook.helper.Constants;
import com.lordezo.profilebook.notification.NotificationTabFragmentActivity;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    /**
     * Set from each message's "id" extra before sendNotification reads it; null when the message
     * has none.
     */
    private String id = "";
    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String collapse_key = "";
        String message = data.getString("message");
        Log.w(TAG, "From: " + from);
        Log.w(TAG, "Message: " + message);
        if (data != null)
        {
            id = data.getString("id");
            collapse_key = data.getString("collapse_key");
        }
        Log.w(TAG, "Data: " + data.toString());
        // Messages from any other sender are logged and otherwise ignored.
        if(from.equals(Constants.GCM_SENDER_ID) )
        {
            // Approval is checked before the logged-in flag, so it takes effect for a user who is
            // not yet logged in.
            if(collapse_key != null && collapse_key.equalsIgnoreCase("user_approved")) {
                // Each commit writes synchronously, so the flags are stored before the
                // notification is posted.
                ProfilebookApplication.appEditor.putBoolean("IsLoggedIn", true).commit();
                ProfilebookApplication.appEditor.putBoolean("isUserDeclined", false).commit();

                sendNotification(message, ClassToLaunch.HomeActivity);
            }
           else if (ProfilebookApplication.appPref.getBoolean("IsLoggedIn", false)) {
                if(collapse_key != null && collapse_key.equalsIgnoreCase("user_declined"))
                {
                    ProfilebookApplication.appEditor.putBoolean("IsLoggedIn", false).commit();
                    ProfilebookApplication.appEditor.putString("rememberAuthToken","").commit();
                    ProfilebookApplication.appEditor.putString("rememberEmail","").commit();
                    ProfilebookApplication.appEditor.putString("rememberPassword","").commit();
                    ProfilebookApplication.appEditor.putBoolean("isUserDeclined", true).commit();

                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("isUserDeclined", true);
                    // NEW_TASK is required to start an activity from a service, and CLEAR_TASK
                    // removes the existing task so back navigation cannot return to logged-in
                    // screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else
                {
                    // The notification text is the title extra, not the message extra.
                    sendNotification(data.getString("title"), ClassToLaunch.OnlyDialogue);
                }
            }
        }
    }



    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void sendNotification(String message, ClassToLaunch value) {
        try {
            Intent intent = null;
            // This class passes only HomeActivity and OnlyDialogue. OnlyDialogue takes the final
            // branch, which opens NotifyPushReceivedActivity with the stored id and the text as
            // PushTitle.
            if (value == ClassToLaunch.HomeActivity) {
                intent = new Intent(this, HomeActivity.class);
            }
            else if(value == ClassToLaunch.NotificationActivity)
            {
                intent = new Intent(this, NotificationTabFragmentActivity.class);
            }
            else if (value == ClassToLaunch.LoginActivity) {
                intent = new Intent(this, NewLoginScreen.class);
            } else {
                intent = new Intent(this, NotifyPushReceivedActivity.class);
                intent.putExtra("Id", id);
                intent.putExtra("PushTitle", message);
            }
            intent.putExtra("IsFromGCMListener", true);
            // CLEAR_TOP reuses an instance of the target activity already in the back stack and
            // finishes the activities above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the current time in seconds, so notifications posted in
            // different seconds get separate PendingIntents with their own extras; FLAG_ONE_SHOT
            // lets each be used once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) (System.currentTimeMillis() / 1000) /* Request code  */, intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // "" + message turns a null message into the text "null".
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.pb_logo)
                    .setContentTitle(" Profilebook ")
                    .setContentText("" + message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 0 makes each new notification replace the one already shown.
            notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the activity that sendNotification opens.
     */
    enum ClassToLaunch{
        LoginActivity,
        HomeActivity,
        OnlyDialogue,
        NotificationActivity
    }
}
