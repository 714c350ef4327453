package registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Key types by type URL. */
public final class KeyTypeRegistry {
  public static final KeyTypeRegistry INSTANCE = new KeyTypeRegistry();

  private final Map<String, KeyTypeInfo> types = new ConcurrentHashMap<>();

  public void register(KeyTypeInfo type) {
    types.put(type.typeUrl, type);
  }

  /** The key type of a type URL, or null. */
  public KeyTypeInfo get(String typeUrl) {
    return types.get(typeUrl);
  }
}
