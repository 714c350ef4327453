/*
 * Holds named Parameters for the whole process; names are registered in bulk and read back one at
 * a time by get.
 */
package registry;

import crypto.Parameters;

import helpers.Failures;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Key templates: parameters by name. */
public final class TemplateRegistry {
  public static final TemplateRegistry INSTANCE = new TemplateRegistry();

  private final Map<String, Parameters> templates = new ConcurrentHashMap<>();

  public void registerTemplates(Map<String, Parameters> named) {
    // A name that is already present takes the new map's value.
    templates.putAll(named);
  }

  public Parameters get(String name) throws GeneralSecurityException {
    Parameters parameters = templates.get(name);
    if (parameters == null) {
      Failures.fail("No key template named " + name);
    }
    return parameters;
  }
}
