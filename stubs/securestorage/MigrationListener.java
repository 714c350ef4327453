// Stand-in for the secure-storage plug-in's migration listener: its options and the data reset.
package securestorage;

public class MigrationListener {
  public final StorageOptions options;

  public MigrationListener(StorageOptions options) {
    this.options = options;
  }

  /** Deletes all data in the cache and answers the callback with success. */
  public void deleteAll(n5.d0_2 cache, ResultCallback callback) {
    cache.a.clear();
    callback.onSuccess(null);
  }

  /** Drops what the cache holds, so values are read afresh. */
  public static void clearCache(n5.d0_2 cache) {
    cache.a.clear();
  }
}
