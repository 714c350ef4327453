// Stand-in for Firebase's messaging service: handleIntent(intent) hands the intent's message (its extras) to the service's own onMessageReceived.
package com.google.firebase.messaging;

import android.content.Intent;
import android.os.Bundle;

public abstract class FirebaseMessagingService {
  public final void handleIntent(Intent intent) {
    onMessageReceived(intent.getExtras());
  }

  public abstract void onMessageReceived(Bundle message);
}
