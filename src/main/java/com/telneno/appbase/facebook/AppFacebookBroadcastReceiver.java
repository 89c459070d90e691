/*
 * Logs at debug level whether a Facebook app call succeeded or failed, identified by its call id;
 * neither callback reads the action or extras.
 */
package com.telneno.appbase.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookBroadcastReceiver;

public class AppFacebookBroadcastReceiver extends FacebookBroadcastReceiver {
  @Override
  protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
    String message = String.format("Photo uploaded by call " + appCallId + " succeeded.");

    Log.d("HelloFacebook", message);
  }

  @Override
  protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
    String message = String.format("Photo uploaded by call " + appCallId + " failed.");

    Log.d("HelloFacebook", message);
  }
}
