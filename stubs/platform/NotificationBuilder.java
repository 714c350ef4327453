// Stand-in for the support library's builder wrapper: it holds the platform Notification.Builder.
package platform;

import android.app.Notification;

public final class NotificationBuilder {
  public final Notification.Builder builder;

  public NotificationBuilder(Notification.Builder builder) {
    this.builder = builder;
  }
}
