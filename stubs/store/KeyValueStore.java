// Stand-in for a key-value store: the secure storage's cache and the saved-state registry; its class is
// also the key class that key serializers are registered under.
package store;

import java.util.HashMap;

public class KeyValueStore {
  public final HashMap<String, Object> values = new HashMap<>();
}
