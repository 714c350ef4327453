// Stand-in for the secure-storage plug-in's migration listener: its options and the data reset.
package securestorage;

public class MigrationListener {
  public final StorageOptions options;

  public MigrationListener(StorageOptions options) {
    this.options = options;
  }

  /** Deletes all data in the cache and answers the callback with success. */
  public void deleteAll(store.KeyValueStore cache, ResultCallback callback) {
    cache.values.clear();
    callback.onSuccess(null);
  }

  /** Drops what the cache holds, so values are read afresh. */
  public static void clearCache(store.KeyValueStore cache) {
    cache.values.clear();
  }
}
