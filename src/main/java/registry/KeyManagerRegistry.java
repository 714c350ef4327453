/*
 * Keeps one shared table from a parameters class to the KeyManagerInfo that turns caller-given key
 * material into a key; creators are registered first, then createKey is called with the
 * parameters, the material and an optional id.
 */
package registry;

import crypto.Parameters;

import functions.KeyManagerInfo;

import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import keys.Key;

/** Makes keys from key material that the caller gives, by the class of their parameters. */
public final class KeyManagerRegistry {
  public static final KeyManagerRegistry INSTANCE = new KeyManagerRegistry();

  private final Map<Class, KeyManagerInfo> creators = new ConcurrentHashMap<>();

  public void register(KeyManagerInfo creator, Class parametersClass) {
    creators.put(parametersClass, creator);
  }

  public Key createKey(Parameters parameters, byte[] keyMaterial, Integer idRequirement)
      throws GeneralSecurityException {
    // Matched by exact runtime class; a missing entry goes to Failures.fail with the parameters
    // named in the message.
    KeyManagerInfo creator = creators.get(parameters.getClass());
    if (creator == null) {
      Failures.fail("Cannot create a key for " + parameters);
    }
    return creator.createKey(parameters, keyMaterial, idRequirement);
  }
}
