// Compile-only stand-in (DispatchRunnable kind 5): the messaging service; b handles an intent. The activity-flows issue replaces it.
package com.google.firebase.messaging;

import android.content.Intent;

public abstract class FirebaseMessagingService {
  public abstract void b(Intent intent);
}
