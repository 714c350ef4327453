// Stand-in for the support library's helper that makes platform notification styles.
package compat;

import android.app.Notification;

public final class StyleFactory {
  public static Notification.Style decoratedCustomViewStyle() {
    return new Notification.DecoratedCustomViewStyle();
  }
}
