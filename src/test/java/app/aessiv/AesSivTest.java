/*
 * Checks the AES-SIV setup end to end through the shared registries: templates and the key type,
 * keys made from fresh or given bytes, the single-key primitive against a fixed RFC 5297 vector,
 * the wrapped key set, serialization round trips, and the FIPS and skip switches on registration.
 * Keys come either from templates with random bytes or from the fixed KEY, and only the second
 * kind gives exact outputs.
 */
package app.aessiv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import config.RegistrationPolicy;
import crypto.KeyEntry;
import crypto.KeyStatus;
import crypto.Parameters;
import crypto.SivPrimitive;
import helpers.Checks;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Map;
import keys.Key;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import registry.DataHolder;
import registry.GenericKey;
import registry.GenericParameters;
import registry.KeyFormatRegistry;
import registry.KeyManagerRegistry;
import registry.KeyTypeRegistry;
import registry.MonitoringAnnotations;
import registry.PrimitiveRegistry;
import registry.SerializationRegistry;
import registry.TemplateRegistry;
import siv.WrappedSiv;

public class AesSivTest {
  /**
   * Must match the type URL that the registrar gives the key type; the key type lookup and the
   * stored forms are checked against it.
   */
  private static final String URL = "type.googleapis.com/google.crypto.tink.AesSivKey";
  // The inputs of RFC 5297 A.1 with a 64-byte key 00..3f; output as OpenSSL's AES-SIV gives it.
  private static final byte[] KEY = hex("000102030405060708090a0b0c0d0e0f101112131415161718191a1b1c1d1e1f"
      + "202122232425262728292a2b2c2d2e2f303132333435363738393a3b3c3d3e3f");
  private static final byte[] AD = hex("101112131415161718191a1b1c1d1e1f2021222324252627");
  private static final byte[] PLAIN = hex("112233445566778899aabbccddee");
  /**
   * 60 hex digits make 30 bytes: the 16-byte synthetic IV, then 14 ciphertext bytes for the
   * 14-byte PLAIN.
   */
  private static final String OUT = "801aa54859afc2c7a67a2892d0058e3e4fc606d573f01104a12bf8ab150c";

  /**
   * Runs once per class, because the registries are process-wide singletons that keep their
   * entries between tests.
   */
  @BeforeClass
  public static void registerOnce() throws Exception {
    AesSivRegistrar.register();
  }

  /**
   * Both switches are static, so a test that sets one must not leak it into the next.
   */
  @After
  public void resetSwitches() {
    Checks.fipsOnly = false;
    RegistrationPolicy.skip = false;
  }

  private static byte[] hex(String s) {
    return HexFormat.of().parseHex(s);
  }

  private static AesSivKey template(String name, Integer id) throws Exception {
    return (AesSivKey) KeyFormatRegistry.INSTANCE.createKey(TemplateRegistry.INSTANCE.get(name), id);
  }

  /**
   * Uses the fixed KEY through KeyManagerRegistry, so the output can be compared with OUT.
   */
  private static AesSivKey rfcKey(OutputPrefixType variant, Integer id) throws Exception {
    return (AesSivKey) KeyManagerRegistry.INSTANCE.createKey(new AesSivParameters(64, variant), KEY, id);
  }

  private static SivPrimitive primitive(Key key) throws Exception {
    return (SivPrimitive) PrimitiveRegistry.INSTANCE.construct(key);
  }

  @Test
  public void registersTemplatesKeyTypeAndWrapper() throws Exception {
    assertEquals(new AesSivParameters(64, OutputPrefixType.TINK), TemplateRegistry.INSTANCE.get("AES256_SIV"));
    assertEquals(new AesSivParameters(64, OutputPrefixType.NO_PREFIX), TemplateRegistry.INSTANCE.get("AES256_SIV_RAW"));
    assertSame(AesSivConfig.aesSivKeyType, KeyTypeRegistry.INSTANCE.get(URL));
    AesSivKey key = rfcKey(OutputPrefixType.NO_PREFIX, null);
    assertArrayEquals(KEY, key.keyMaterial.toByteArray());
    KeyEntry entry = new KeyEntry(key, KeyStatus.ENABLED, 1);
    // The only entry is primary and uses NO_PREFIX, so the wrapped output is OUT with nothing in
    // front.
    DataHolder set = DataHolder.keySet(entry, entry);
    WrappedSiv wrapped = (WrappedSiv) PrimitiveRegistry.INSTANCE.wrap(set, SivPrimitive.class);
    assertEquals(OUT, HexFormat.of().formatHex(wrapped.encrypt(PLAIN, AD)));
  }

  @Test
  public void newKeyFromTemplateHasFreshBytesAndPrefix() throws Exception {
    // Id 0x01020304 with TINK gives the prefix byte 01, then 01 02 03 04 big-endian, as checked
    // below.
    AesSivKey tink = template("AES256_SIV", 0x01020304);
    AesSivKey raw = template("AES256_SIV_RAW", null);
    assertEquals(64, tink.keyMaterial.size());
    assertArrayEquals(hex("0101020304"), tink.outputPrefix.data);
    assertEquals(0, raw.outputPrefix.data.length);
    // Two template keys with equal bytes would mean the material is not fresh.
    assertEquals(false, Arrays.equals(tink.keyMaterial.toByteArray(), raw.keyMaterial.toByteArray()));
    // A 32-byte size is refused with InvalidAlgorithmParameterException.
    assertThrows(InvalidAlgorithmParameterException.class,
        () -> KeyFormatRegistry.INSTANCE.createKey(new AesSivParameters(32, OutputPrefixType.TINK), 1));
  }

  @Test
  public void keyPrimitiveIsRfc5297AfterThePrefix() throws Exception {
    SivPrimitive siv = primitive(rfcKey(OutputPrefixType.TINK, 7));
    byte[] out = siv.encrypt(PLAIN, AD);
    // TINK with id 7 puts 01 00 00 00 07 in front of exactly the bare RFC output, so the prefix
    // does not alter the SIV body.
    assertEquals("0100000007" + OUT, HexFormat.of().formatHex(out));
    assertArrayEquals(PLAIN, siv.decrypt(out, AD));
    // Changing one bit of the last ciphertext byte must make authentication fail.
    out[out.length - 1] ^= 1;
    assertThrows(GeneralSecurityException.class, () -> siv.decrypt(out, AD));
  }

  @Test
  public void storedKeyPrimitiveGoesThroughTheKeyParser() throws Exception {
    // A stored key is passed straight to construct; its output must equal that of an AesSivKey
    // with the same bytes, variant and id.
    GenericKey stored = new GenericKey(URL, new secrets.KeyBytes(KEY), OutputPrefixType.TINK, 7);
    assertEquals("0100000007" + OUT, HexFormat.of().formatHex(primitive(stored).encrypt(PLAIN, AD)));
  }

  @Test
  public void wrappedSetUsesPrimaryAndFindsKeysByPrefix() throws Exception {
    KeyEntry primary = new KeyEntry(template("AES256_SIV", 5), KeyStatus.ENABLED, 5);
    KeyEntry raw = new KeyEntry(template("AES256_SIV_RAW", null), KeyStatus.ENABLED, 6);
    KeyEntry disabled = new KeyEntry(template("AES256_SIV", 9), KeyStatus.DISABLED, 9);
    // Primary with id 5 and TINK, a raw key, and a disabled TINK key with id 9.
    DataHolder set = DataHolder.keySet(primary, primary, raw, disabled);
    SivPrimitive wrapped = (SivPrimitive) AesSivPrimitiveWrapper.INSTANCE.wrap(set, PrimitiveRegistry.INSTANCE);
    byte[] out = wrapped.encrypt(PLAIN, AD);
    // Only the primary encrypts, so the output starts with 01 00 00 00 05.
    assertArrayEquals(hex("0100000005"), Arrays.copyOf(out, 5));
    assertArrayEquals(PLAIN, wrapped.decrypt(out, AD));
    // A raw key's ciphertext has no prefix, so it must be found among the no-prefix candidates.
    assertArrayEquals(PLAIN, wrapped.decrypt(primitive(raw.getKey()).encrypt(PLAIN, AD), AD));
    byte[] fromDisabled = primitive(disabled.getKey()).encrypt(PLAIN, AD);
    // The disabled key's ciphertext carries 01 00 00 00 09, and the set must not decrypt it.
    assertThrows(GeneralSecurityException.class, () -> wrapped.decrypt(fromDisabled, AD));
  }

  @Test
  public void serializationRoundTripsExactly() throws Exception {
    SerializationRegistry registry = SerializationRegistry.INSTANCE;
    AesSivParameters params = new AesSivParameters(64, OutputPrefixType.TINK);
    GenericParameters storedParams = registry.serializeParameters(params);
    assertEquals(URL, storedParams.typeUrl);
    assertEquals(64, storedParams.keySize);
    assertSame(OutputPrefixType.TINK, storedParams.outputPrefixType);
    assertEquals(params, registry.parseParameters(storedParams));

    GenericKey stored = registry.serializeKey(rfcKey(OutputPrefixType.TINK, 7));
    assertEquals(URL, stored.typeUrl);
    assertArrayEquals(KEY, stored.value.toByteArray());
    assertSame(OutputPrefixType.TINK, stored.outputPrefixType);
    assertEquals(Integer.valueOf(7), stored.idRequirement);
    AesSivKey back = (AesSivKey) registry.parseKey(stored);
    assertEquals(params, back.parameters);
    assertArrayEquals(KEY, back.keyMaterial.toByteArray());
    assertArrayEquals(hex("0100000007"), back.outputPrefix.data);
    assertEquals(Integer.valueOf(7), back.idRequirement);
    // A NO_PREFIX key with no id comes back with a null id, not zero.
    assertNull(((AesSivKey) registry.parseKey(registry.serializeKey(rfcKey(OutputPrefixType.NO_PREFIX, null)))).idRequirement);
  }

  @Test
  public void fipsModeRefusesAndSkipPolicyStopsAfterTheWrapper() throws Exception {
    Checks.fipsOnly = true;
    GeneralSecurityException e = assertThrows(GeneralSecurityException.class, AesSivRegistrar::register);
    assertEquals("Registering AES SIV is not supported in FIPS mode", e.getMessage());
    // Skipped registration returns before the FIPS check.
    RegistrationPolicy.skip = true;
    // fipsOnly is still true here, so returning normally shows that the skip policy takes
    // precedence.
    AesSivRegistrar.register();
  }

  @Test
  public void wrapRefusesBadPrefixForeignKeyAndMonitoring() throws Exception {
    // A 3-byte prefix does not fit PrefixMap, which takes only 0 or 5 bytes, so wrap refuses the
    // set.
    AesSivKey threeBytes = new AesSivKey(new AesSivParameters(64, OutputPrefixType.TINK),
        new secrets.KeyBytes(KEY), new bytes.ImmutableBytes(new byte[3]), 1);
    KeyEntry bad = new KeyEntry(threeBytes, KeyStatus.ENABLED, 1);
    GeneralSecurityException e = assertThrows(GeneralSecurityException.class,
        () -> AesSivPrimitiveWrapper.INSTANCE.wrap(DataHolder.keySet(bad, bad), PrimitiveRegistry.INSTANCE));
    assertEquals("PrefixMap only supports 0 and 5 byte prefixes", e.getMessage());

    // A Key that is not an AesSivKey; the factory lambda returns a working primitive, and the
    // expected message shows that wrap fails on the key's output prefix.
    Key foreign = new Key() {
      @Override public Integer getIdRequirement() { return null; }
      @Override public Parameters getParameters() { return null; }
    };
    KeyEntry other = new KeyEntry(foreign, KeyStatus.ENABLED, 2);
    SivPrimitive anySiv = primitive(rfcKey(OutputPrefixType.NO_PREFIX, null));
    e = assertThrows(GeneralSecurityException.class,
        () -> AesSivPrimitiveWrapper.INSTANCE.wrap(DataHolder.keySet(other, other), entry -> anySiv));
    assertEquals(true, e.getMessage().startsWith("Cannot get output prefix for key of class "));

    KeyEntry good = new KeyEntry(rfcKey(OutputPrefixType.NO_PREFIX, null), KeyStatus.ENABLED, 3);
    // A monitoring annotation in the settings map must make wrap throw
    // UnsupportedOperationException, even for a good key.
    DataHolder monitored = DataHolder.keySet(good, good);
    ((Map) monitored.settings).put(MonitoringAnnotations.class, new MonitoringAnnotations());
    assertThrows(UnsupportedOperationException.class,
        () -> AesSivPrimitiveWrapper.INSTANCE.wrap(monitored, PrimitiveRegistry.INSTANCE));
  }
}
