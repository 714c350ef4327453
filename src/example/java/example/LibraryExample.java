/*
 * Runs one Robolectric test that calls several libraries the way a caller would and prints what
 * each gives back. It builds an AES-SIV keyset from two templates and uses it to encrypt and
 * decrypt, asks a scoped provider for two instances, and looks up an object wrapper by interface
 * name. It also applies a notification style to a builder, then hands over to the storage cipher
 * and messaging examples. The registrar is called first, ahead of every registry lookup. main only
 * starts the test and turns its outcome into printed traces and an exit status.
 */
package example;

import android.app.Notification;
import app.aessiv.AesSivPrimitiveWrapper;
import app.aessiv.AesSivRegistrar;
import app.dynamic.ObjectWrapper;
import app.notification.BuilderStyle;
import app.provider.ScopedProvider;
import crypto.KeyEntry;
import crypto.KeyStatus;
import crypto.SivPrimitive;
import inject.InstanceSource;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platform.NotificationBuilder;
import registry.DataHolder;
import registry.KeyFormatRegistry;
import registry.PrimitiveRegistry;
import registry.TemplateRegistry;

/** Uses the libraries as a caller would and prints what they give; runs under Robolectric. */
public final class LibraryExample {
  public static void main(String[] args) {
    // JUnit runs the Robolectric test class; each failure's stack trace is printed before the exit
    // code is chosen.
    Result result = new JUnitCore().run(Run.class);
    result.getFailures().forEach(failure -> System.out.println("FAILED: " + failure.getTrace()));
    // The exit status is 0 only when JUnit reports every test as passed, and 1 otherwise.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * The Robolectric runner provides the Android classes used below, such as Notification.Builder
   * and the application context.
   */
  @RunWith(RobolectricTestRunner.class)
  public static final class Run {
    @Test
    public void run() throws Exception {
      AesSivRegistrar.register();
      // The templated key gets 42 as its creation argument and as its entry number; the
      // raw-template key gets null and entry number 43.
      KeyEntry primary = new KeyEntry(
          KeyFormatRegistry.INSTANCE.createKey(TemplateRegistry.INSTANCE.get("AES256_SIV"), 42), KeyStatus.ENABLED, 42);
      KeyEntry raw = new KeyEntry(
          KeyFormatRegistry.INSTANCE.createKey(TemplateRegistry.INSTANCE.get("AES256_SIV_RAW"), null), KeyStatus.ENABLED, 43);
      // The key set holds the primary entry followed by both entries. The cast holds only if the
      // wrapper returns a SivPrimitive.
      SivPrimitive siv = (SivPrimitive) AesSivPrimitiveWrapper.INSTANCE.wrap(
          DataHolder.keySet(primary, primary, raw), PrimitiveRegistry.INSTANCE);
      byte[] associatedData = "example".getBytes(StandardCharsets.UTF_8);
      // Each message is encrypted and then decrypted with the same associated data. A working
      // round trip therefore prints the message at both ends of the line, with the hex ciphertext
      // between them.
      for (String message : new String[] {"hello", "deterministic"}) {
        byte[] ciphertext = siv.encrypt(message.getBytes(StandardCharsets.UTF_8), associatedData);
        System.out.println("aes-siv: " + message + " -> " + HexFormat.of().formatHex(ciphertext) + " -> "
            + new String(siv.decrypt(ciphertext, associatedData), StandardCharsets.UTF_8));
      }

      InstanceSource provider = ScopedProvider.of(Object::new);
      // get is called twice on the same provider, so the printed pair shows whether it hands back
      // one shared instance or two.
      System.out.println("scoped provider: " + provider.get() + " then " + provider.get());

      Object value = "wrapped value";
      ObjectWrapper binder = new ObjectWrapper(value);
      // The cast assumes the binder answers this interface name with an ObjectWrapper.
      ObjectWrapper unwrapped =
          (ObjectWrapper) binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
      System.out.println("object wrapper: " + unwrapped.wrapped);

      Notification.Builder builder = new Notification.Builder(RuntimeEnvironment.getApplication(), "media");
      new BuilderStyle(0).apply(new NotificationBuilder(builder));
      // The template extra, read after build, shows which style BuilderStyle(0) put on the builder
      // through the NotificationBuilder wrapper.
      System.out.println("notification style: " + builder.build().extras.getString(Notification.EXTRA_TEMPLATE));

      // Both examples print to the same stream, after the lines above.
      StorageCipherExample.run(RuntimeEnvironment.getApplication(), System.out);

      MessagingExample.run(System.out);
    }
  }
}
