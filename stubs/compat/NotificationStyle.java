// Stand-in for the support library's notification style base class.
package compat;

import platform.NotificationBuilder;

public abstract class NotificationStyle {
  public abstract void apply(NotificationBuilder builder);

  /** The class name stored in the notification's extras; the base style stores none. */
  public String getExtrasClassName() {
    return null;
  }
}
