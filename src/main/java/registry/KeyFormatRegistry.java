/*
 * Keeps one shared table from a parameters class to the KeyFormatInfo that makes new keys for it;
 * creators are registered first, then createKey is called with parameters of a registered class
 * and an optional id.
 */
package registry;

import crypto.Parameters;

import functions.KeyFormatInfo;

import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import keys.Key;

/** Makes new keys from fresh random bytes, by the class of their parameters. */
public final class KeyFormatRegistry {
  public static final KeyFormatRegistry INSTANCE = new KeyFormatRegistry();

  private final Map<Class, KeyFormatInfo> creators = new ConcurrentHashMap<>();

  public void register(KeyFormatInfo creator, Class parametersClass) {
    creators.put(parametersClass, creator);
  }

  public Key createKey(Parameters parameters, Integer idRequirement)
      throws GeneralSecurityException {
    // Lookup is by the exact runtime class, so a subclass of a registered parameters class finds
    // nothing.
    KeyFormatInfo creator = creators.get(parameters.getClass());
    if (creator == null) {
      Failures.fail("Cannot create a key for " + parameters);
    }
    return creator.createKey(parameters, idRequirement);
  }
}
