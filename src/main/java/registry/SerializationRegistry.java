/*
 * Converts keys and parameters to their stored GenericKey and GenericParameters forms and back.
 * Serializers are found by the exact runtime class of the value, and parsers by the type URL that
 * the stored form carries, so a round trip needs both halves registered for the same type. Each
 * lookup goes through found, which reports a missing registration.
 */
package registry;

import crypto.Parameters;

import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import keys.Key;

/** Serializers by the class they take, parsers by the type URL they read. */
public final class SerializationRegistry {
  public static final SerializationRegistry INSTANCE = new SerializationRegistry();

  private final Map<Class, ParametersSerializer> parametersSerializers = new ConcurrentHashMap<>();
  private final Map<String, ParametersParser> parametersParsers = new ConcurrentHashMap<>();
  private final Map<Class, KeySerializer> keySerializers = new ConcurrentHashMap<>();
  private final Map<String, KeyParser> keyParsers = new ConcurrentHashMap<>();

  /**
   * Registering again for the same class or type URL replaces the earlier entry, as in each of the
   * four register methods.
   */
  public void registerParametersSerializer(ParametersSerializer serializer) {
    parametersSerializers.put(serializer.parametersClass, serializer);
  }

  public void registerParametersParser(ParametersParser parser) {
    parametersParsers.put(parser.typeUrl, parser);
  }

  public void registerKeySerializer(KeySerializer serializer) {
    keySerializers.put(serializer.keyClass, serializer);
  }

  public void registerKeyParser(KeyParser parser) {
    keyParsers.put(parser.typeUrl, parser);
  }

  public GenericParameters serializeParameters(Parameters parameters)
      throws GeneralSecurityException {
    return found(parametersSerializers.get(parameters.getClass()), parameters.getClass())
        .serialize(parameters);
  }

  public Parameters parseParameters(GenericParameters stored) throws GeneralSecurityException {
    // Only the stored typeUrl picks the parser; reading keySize and the prefix type is left to
    // that parser.
    return found(parametersParsers.get(stored.typeUrl), stored.typeUrl).parse(stored);
  }

  public GenericKey serializeKey(Key key) throws GeneralSecurityException {
    return found(keySerializers.get(key.getClass()), key.getClass()).serialize(key);
  }

  public Key parseKey(GenericKey stored) throws GeneralSecurityException {
    return found(keyParsers.get(stored.typeUrl), stored.typeUrl).parse(stored);
  }

  /**
   * Shared by all four lookups; lookedUp only names the class or URL in the failure message.
   */
  private static <T> T found(T entry, Object lookedUp) throws GeneralSecurityException {
    if (entry == null) {
      Failures.fail("Nothing registered for " + lookedUp);
    }
    return entry;
  }
}
