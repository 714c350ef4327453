/*
 * Exercises the behaviours SecureStorageCipher shows under its different constructors. Data is
 * encrypted under a key that an RSA cipher wraps and that is kept in the "store" shared
 * preferences. The suite also covers migration callbacks, AES and HMAC parameter and key builders
 * with their exact error messages, and a fragment store. It ends with view-model lookup, key
 * registry copies, logging, spans and a factory. Each test builds its own instances; only the
 * application and the StorageOptions are shared fields. The fails helper compares
 * GeneralSecurityException messages word for word.
 */
package zallevik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;
import com.google.crypto.tink.mac.HmacParameters;
import inject.InstanceSource;
import injection.InstanceFactory;
import androidx.lifecycle.s0_2;
import androidx.lifecycle.u0_2;
import androidx.lifecycle.w0_2;
import androidx.lifecycle.x0_2;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageCipherTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The preferences name "store" is what the key test checks after deleteKey. The second argument
   * true makes a failed migration clear the cache and report success.
   */
  private final securestorage.StorageOptions options = new securestorage.StorageOptions("store", false);

  /**
   * Gives the storage cipher a PKCS#1 RSA cipher already set to the given mode and key.
   */
  private Cipher rsa(int mode, java.security.Key key) throws Exception {
    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
    cipher.init(mode, key);
    return cipher;
  }

  @Test
  public void storageCipherKeepsItsWrappedKey() throws Exception {
    KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    // Built with the public key in encrypt mode, this instance stores its key in the preferences
    // so that a later instance can recover it.
    SecureStorageCipher first = new SecureStorageCipher(app, rsa(Cipher.ENCRYPT_MODE, pair.getPublic()), options);
    byte[] sealed = first.encrypt("hello".getBytes());
    // 33 = 5 plaintext bytes plus 28 bytes of overhead, which matches a 12-byte IV and a 16-byte
    // tag.
    assertEquals(33, sealed.length);
    // A new instance with the matching private key recovers the stored key and can read the first
    // instance's output.
    SecureStorageCipher second = new SecureStorageCipher(app, rsa(Cipher.DECRYPT_MODE, pair.getPrivate()), options);
    assertEquals("hello", new String(second.decrypt(sealed)));

    // Flipping one bit of byte 20 makes authentication fail on decrypt.
    sealed[20] ^= 1;
    assertThrows(AEADBadTagException.class, () -> second.decrypt(sealed));
    // With a different key pair, the stored key cannot be recovered, so the constructor itself
    // throws.
    KeyPair other = KeyPairGenerator.getInstance("RSA").generateKeyPair();
    // Conscrypt reports a wrapped key larger than the other modulus as IllegalBlockSizeException.
    assertThrows(GeneralSecurityException.class, () -> new SecureStorageCipher(app, rsa(Cipher.DECRYPT_MODE, other.getPrivate()), options));
    // deleteKey leaves the "store" preferences empty.
    first.deleteKey(app);
    assertTrue(app.getSharedPreferences("store", Context.MODE_PRIVATE).getAll().isEmpty());
  }

  /**
   * Records each outcome in order: the result on success, the exception on failure.
   */
  static class Callback implements securestorage.ResultCallback {
    final List<Object> answers = new ArrayList<>();
    public void onSuccess(Object result) { answers.add(result); }
    public void onFailure(Exception error) { answers.add(error); }
  }

  @Test
  public void migrationCallbacks() {
    store.KeyValueStore cache = new store.KeyValueStore();
    cache.values.put("k", "v");
    Callback callback = new Callback();
    // onSuccess clears the cache and forwards a null result.
    new SecureStorageCipher(new securestorage.MigrationListener(options), cache, callback, "AES").onSuccess(null);
    assertTrue(cache.values.isEmpty());
    assertEquals(Arrays.asList((Object) null), callback.answers);

    cache.values.put("k", "v");
    // With the second option true, a failure also clears the cache and reports success with null.
    new SecureStorageCipher(new securestorage.MigrationListener(new securestorage.StorageOptions("store", true)), cache, callback, "AES").onFailure(new Exception("x"));
    assertTrue(cache.values.isEmpty());
    assertEquals(Arrays.asList(null, null), callback.answers);

    cache.values.put("k", "v");
    Exception cause = new Exception("x");
    // With default options, a failure becomes an exception naming the algorithm passed in, with
    // the original cause, and the cache keeps its entry.
    new SecureStorageCipher(new securestorage.MigrationListener(options), cache, callback, "AES").onFailure(cause);
    Exception error = (Exception) callback.answers.get(2);
    assertEquals("Migration failed after algorithm change (AES). Enable resetOnError=true or call deleteAll().", error.getMessage());
    assertSame(cause, error.getCause());
    assertEquals("v", cache.values.get("k"));
  }

  private static void fails(String message, ThrowingRunnable body) {
    assertEquals(message, assertThrows(GeneralSecurityException.class, body).getMessage());
  }

  @Test
  public void parameterBuilders() throws Exception {
    SecureStorageCipher builder = new SecureStorageCipher(5, true);
    // 24 is a valid AES key size and is kept through the failures below.
    builder.setKeySize(24);
    // Each build reports the first unset field it checks: EAX reports the IV size, GCM the
    // variant.
    fails("IV size is not set", builder::buildAesEaxParameters);
    fails("Variant is not set", builder::buildAesGcmParameters);
    // Rejected sizes throw and leave the earlier values in place, as the key size 24 shows below.
    fails("Invalid key size 20; only 16-byte, 24-byte and 32-byte AES keys are supported", () -> builder.setKeySize(20));
    fails("Invalid IV size in bytes 13; acceptable values have 12 or 16 bytes", () -> builder.setIvSize(13));
    builder.setIvSize(16);
    builder.key = tink.AeadVariant.TINK;
    // The IV size and variant are set now, so EAX moves on to report the missing tag size.
    fails("Tag size is not set", builder::buildAesEaxParameters);
    builder.setDefaultTagSize();
    tink.AesGcmParameters parameters = builder.buildAesGcmParameters();
    // The default tag size is 16.
    assertEquals(Arrays.asList(24, 16, 16, tink.AeadVariant.TINK), Arrays.asList(parameters.keySize, parameters.ivSize, parameters.tagSize, parameters.variant));
    // This replaces the IV size of 16 with the default of 12.
    builder.useDefaultIvSize();
    assertEquals(12, builder.buildAesEaxParameters().ivSize);
  }

  /**
   * Parameters ask for a 16-byte AES key and a 32-byte HMAC key. The AES key has aesBytes bytes,
   * the HMAC key 32, and id is the optional key ID.
   */
  private static tink.AesCtrHmacAeadKey aesCtrHmacKey(tink.AeadVariant variant, int aesBytes, Integer id) {
    return new SecureStorageCipher(new tink.AesCtrHmacAeadParameters(16, 32, variant), new tink.SecretBytes(new byte[aesBytes]), new tink.SecretBytes(new byte[32]), id, 4).buildAesCtrHmacAeadKey();
  }

  @Test
  public void aesCtrHmacAeadKey() {
    // For ID 258 = 0x00000102, the TINK prefix is 0x01 followed by the ID in four big-endian
    // bytes. CRUNCHY uses 0x00 before the same bytes, and NO_PREFIX adds none.
    assertArrayEquals(new byte[] {1, 0, 0, 1, 2}, aesCtrHmacKey(tink.AeadVariant.TINK, 16, 258).outputPrefix.toByteArray());
    assertArrayEquals(new byte[] {0, 0, 0, 1, 2}, aesCtrHmacKey(tink.AeadVariant.CRUNCHY, 16, 258).outputPrefix.toByteArray());
    assertEquals(0, aesCtrHmacKey(tink.AeadVariant.NO_PREFIX, 16, null).outputPrefix.size());

    // Giving a 32-byte AES key where 16 is required fails.
    fails("AES key size mismatch", () -> aesCtrHmacKey(tink.AeadVariant.TINK, 32, 1));
    // Prefixed variants need an ID, and NO_PREFIX forbids one.
    fails("Cannot create key without ID requirement with parameters with ID requirement", () -> aesCtrHmacKey(tink.AeadVariant.CRUNCHY, 16, null));
    fails("Cannot create key with ID requirement with parameters without ID requirement", () -> aesCtrHmacKey(tink.AeadVariant.NO_PREFIX, 16, 1));
    // The parameters ask for a 16-byte HMAC key but 32 bytes are supplied.
    fails("HMAC key size mismatch", () -> new SecureStorageCipher(new tink.AesCtrHmacAeadParameters(16, 16, tink.AeadVariant.NO_PREFIX), new tink.SecretBytes(new byte[16]), new tink.SecretBytes(new byte[32]), null, 4).buildAesCtrHmacAeadKey());
    fails("Cannot build without key material", () -> new SecureStorageCipher(new tink.AesCtrHmacAeadParameters(16, 32, tink.AeadVariant.NO_PREFIX), null, null, null, 4).buildAesCtrHmacAeadKey());
  }

  private static tink.HmacParameters hmacParameters(int keySize, int tagSize, HmacParameters.HashType hash) throws GeneralSecurityException {
    return new SecureStorageCipher(keySize, tagSize, hash, HmacParameters.Variant.TINK, 4).buildHmacParameters();
  }

  @Test
  public void hmacParameters() throws Exception {
    // A 64-byte tag is accepted for SHA512 with a 16-byte key.
    assertEquals(64, hmacParameters(16, 64, HmacParameters.HashType.SHA512).tagSize);
    // The limits are a key of at least 16 bytes, a tag of at least 10 bytes, and a tag no longer
    // than the digest (20 for SHA1, 48 for SHA384).
    fails("Invalid key size in bytes 15; must be at least 16 bytes", () -> hmacParameters(15, 16, HmacParameters.HashType.SHA256));
    fails("Invalid tag size in bytes 9; must be at least 10 bytes", () -> hmacParameters(16, 9, HmacParameters.HashType.SHA256));
    fails("Invalid tag size in bytes 21; can be at most 20 bytes for SHA1", () -> hmacParameters(16, 21, HmacParameters.HashType.SHA1));
    fails("Invalid tag size in bytes 49; can be at most 48 bytes for SHA384", () -> hmacParameters(16, 49, HmacParameters.HashType.SHA384));
    fails("hash type is not set", () -> hmacParameters(16, 16, null));
  }

  @Test
  public void fragmentStore() {
    // This is the same overload that FragmentManager uses for its field c.
    SecureStorageCipher store = new SecureStorageCipher(14);
    t0.s_2 parent = new t0.s_2("parent");
    t0.s_2 child = new t0.s_2("child");
    t0.o0 parentState = new t0.o0(parent);
    store.addFragment(parent);
    assertTrue(parent.p);
    assertEquals(Arrays.asList(parent), store.getAddedFragments());
    // Adding an object that is already added throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> store.addFragment(parent));
    store.addActiveFragment(parentState);
    // A second state for the same object leaves the first one recorded, as the states list shows
    // below.
    store.addActiveFragment(new t0.o0(parent));
    parent.z.c.addActiveFragment(new t0.o0(child));
    assertSame(parent, store.findActiveFragment("parent"));
    // child was registered only through parent.z.c, yet the store finds it by tag.
    assertSame(child, store.findFragmentByTag("child"));
    assertEquals(Arrays.asList(parentState), store.getActiveFragmentStates());

    t0.l0_2 viewModel = new t0.l0_2();
    viewModel.retained.put("parent", parent);
    store.key = viewModel;
    parent.G = true;
    // With parent.G set, removing its state also drops parent from viewModel.retained.
    store.removeActiveFragment(parentState);
    assertTrue(viewModel.retained.isEmpty());
    assertNull(store.findActiveFragment("parent"));
    // The active list keeps a null slot where parent was, while the states list becomes empty.
    assertEquals(Arrays.asList((Object) null), store.getActiveFragments());
    assertTrue(store.getActiveFragmentStates().isEmpty());

    Bundle first = new Bundle();
    // putBundle returns the previous bundle under the key: null first, then first. Putting null
    // removes the entry and returns the removed bundle, so a second null returns null.
    assertNull(store.putBundle("state", first));
    assertSame(first, store.putBundle("state", new Bundle()));
    assertNotNull(store.putBundle("state", null));
    assertNull(store.putBundle("state", null));
  }

  /**
   * A distinct subclass, so the created model can be recognised and is stored under its own class
   * name.
   */
  public static class Model extends u0_2 {}

  @Test
  public void viewModelProvider() {
    x0_2 store = new x0_2();
    u0_2 replaced = new u0_2();
    store.a.put("key", replaced);
    List<Object> keys = new ArrayList<>();
    // Only d may create a model here; if the Class-based a were used, the test would fail. d
    // records what extras hold under o0.d, which shows the key is passed in the extras.
    w0_2 factory = new w0_2() {
      public u0_2 d(s8.d_2 modelClass, w0.b_2 extras) { keys.add(extras.a.get(androidx.lifecycle.o0.d)); return new Model(); }
      public u0_2 a(Class<?> modelClass) { throw new AssertionError(); }
    };
    s8.d_2 modelClass = new s8.d_2(Model.class);
    // "key" held a different model, so a new one is made and the replaced one has a() called.
    u0_2 model = new SecureStorageCipher(store, factory, new w0.b_2()).getViewModel(modelClass, "key");
    // The second lookup returns the stored model without calling the factory again, so keys holds
    // one entry.
    assertSame(model, new SecureStorageCipher(store, factory, new w0.b_2()).getViewModel(modelClass, "key"));
    assertEquals(Arrays.asList("key"), keys);
    assertTrue(replaced.cleared);

    store.KeyValueStore registry = new store.KeyValueStore();
    // s0_2 overrides neither d nor e, whose defaults throw AbstractMethodError, so this model
    // comes from a(Class) through its no-argument constructor.
    SecureStorageCipher provider = new SecureStorageCipher(store, new s0_2(new androidx.lifecycle.o_2(), registry), new w0.b_2());
    u0_2 made = provider.getViewModel(modelClass, "other");
    assertSame(made, provider.getViewModel(modelClass, "other"));
    // The registry holds the reused model under Model's class name.
    assertSame(made, registry.values.get(Model.class.getName()));
  }

  @Test
  public void registryCopy() throws Exception {
    n5.i0_2 registry = new n5.i0_2();
    n5.b_2 parser = new n5.b_2(Integer.class);
    registry.b.put(new n5.g0_2(n5.c0_2.class, Integer.class), parser);
    SecureStorageCipher copy = new SecureStorageCipher(registry);
    // Registering the parser that registry already holds is accepted, but a different parser for
    // Integer fails.
    copy.registerKeyParser(parser);
    assertThrows(GeneralSecurityException.class, () -> copy.registerKeyParser(new n5.b_2(Integer.class)));
    copy.registerKeyParser(new n5.b_2(String.class));
    n5.q_2 serializer = new n5.q_2(String.class);
    // The same serializer twice is accepted, and a new one for the same class fails.
    copy.registerKeySerializer(serializer);
    copy.registerKeySerializer(serializer);
    assertThrows(GeneralSecurityException.class, () -> copy.registerKeySerializer(new n5.q_2(String.class)));
    // registry keeps its single entry and registry.d stays empty, so the registrations changed the
    // copy only.
    assertEquals(1, registry.b.size());
    assertTrue(registry.d.isEmpty());
  }

  @Test
  public void theRest() {
    // The library file is libflutter.so inside the app's private "lib" directory.
    assertEquals(new java.io.File(app.getDir("lib", Context.MODE_PRIVATE), "libflutter.so"), new SecureStorageCipher(3).getNativeLibraryFile(app));

    SecureStorageCipher permissions = new SecureStorageCipher(0, true);
    assertFalse(permissions.checkNetworkStatePermission(app));
    // After both permissions are granted, the network-state check still answers false for this
    // instance while the wake-lock check answers true.
    shadowOf(app).grantPermissions("android.permission.ACCESS_NETWORK_STATE", "android.permission.WAKE_LOCK");
    assertFalse(permissions.checkNetworkStatePermission(app));
    assertTrue(permissions.checkWakeLockPermission(app));

    // With a null fourth argument nothing is logged, which the count of one below confirms.
    new SecureStorageCipher(null, null, null, null, 0).logFormatted("quiet");
    // This instance formats "%d-%s" with 5 and "x" and logs "5-x" under the "flutter" tag.
    new SecureStorageCipher(null, null, null, new j.c0_2(), 0).logFormatted("%d-%s", 5, "x");
    assertEquals("5-x", ShadowLog.getLogsForTag("flutter").get(0).msg);
    assertEquals(1, ShadowLog.getLogsForTag("flutter").size());

    List<Object> attributes = Arrays.asList(new io.flutter.view.p_2(0, 2, 1), new io.flutter.view.n_2(3, 5, "fr"));
    // On "ab cd", the expected spans are a TtsSpan ending at 2, a "fr" LocaleSpan from 3, a "de"
    // LocaleSpan and a URLSpan ending at 5, the text's length.
    SpannableString text = new SecureStorageCipher("ab cd", attributes, "de", "https://example.com/", 0).toSpannable();
    assertEquals(2, text.getSpanEnd(text.getSpans(0, 5, TtsSpan.class)[0]));
    LocaleSpan[] locales = text.getSpans(0, 5, LocaleSpan.class);
    assertEquals("fr", locales[0].getLocale().getLanguage());
    assertEquals(3, text.getSpanStart(locales[0]));
    assertEquals("de", locales[1].getLocale().getLanguage());
    assertEquals(5, text.getSpanEnd(text.getSpans(0, 5, URLSpan.class)[0]));

    // Runs each task at once on the calling thread.
    Executor executor = Runnable::run;
    p3.f_2 store = new p3.f_2();
    InstanceFactory scheduler = new InstanceFactory(null);
    SecureStorageCipher factory = new SecureStorageCipher((InstanceSource) () -> executor, (InstanceSource) () -> store, new InstanceFactory(scheduler), (InstanceSource) p3.f_2::new, 0);
    SecureStorageCipher made = (SecureStorageCipher) factory.get();
    // get fills variant with 10 and the next three fields with the executor, store and scheduler,
    // in that order.
    assertEquals(Arrays.asList(10, executor, store, scheduler), Arrays.asList(made.variant, made.prefsName, made.cipher, made.random));
    // Each get builds a new key from the fourth source, so two calls give different keys.
    assertNotSame(made.key, ((SecureStorageCipher) factory.get()).key);
    // getInstance returns one shared instance.
    assertSame(SecureStorageCipher.getInstance(), SecureStorageCipher.getInstance());
  }
}
