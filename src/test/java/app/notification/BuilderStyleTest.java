/*
 * Tests BuilderStyle, which picks a notification style from an integer kind. It applies the style
 * through NotificationBuilder to a platform Notification.Builder and reads the chosen template
 * from the built notification's extras. It also checks the compat class name the style reports.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.NotificationBuilder;

@RunWith(RobolectricTestRunner.class)
public class BuilderStyleTest {
  /**
   * Builds a real notification on channel "channel" and returns its EXTRA_TEMPLATE, which names
   * the platform style class that apply set.
   */
  private static String template(int kind) {
    Notification.Builder builder = new Notification.Builder(RuntimeEnvironment.getApplication(), "channel");
    new BuilderStyle(kind).apply(new NotificationBuilder(builder));
    return builder.build().extras.getString(Notification.EXTRA_TEMPLATE);
  }

  @Test
  public void kindZeroIsMediaStyleAndOthersAreDecoratedCustomView() {
    // Kind 0 maps to MediaStyle, while kind 2 maps to DecoratedCustomViewStyle.
    assertEquals(Notification.MediaStyle.class.getName(), template(0));
    assertEquals(Notification.DecoratedCustomViewStyle.class.getName(), template(2));
  }

  @Test
  public void onlyKindOneReportsTheDecoratedClassName() {
    // Kind 1 reports the compat decorated-style class name, but kind 2 reports null even though it
    // applies the decorated style.
    assertEquals("androidx.core.app.NotificationCompat$DecoratedCustomViewStyle", new BuilderStyle(1).getExtrasClassName());
    assertNull(new BuilderStyle(2).getExtrasClassName());
  }
}
