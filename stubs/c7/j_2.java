// Stand-in for the secure-storage plug-in's migration listener: its options (a) and the data reset.
package c7;

public class j_2 {
  public final securestorage.StorageOptions a;

  public j_2(securestorage.StorageOptions options) {
    this.a = options;
  }

  /** Deletes all data in the cache and answers the callback with success. */
  public void d(n5.d0_2 cache, securestorage.ResultCallback callback) {
    cache.a.clear();
    callback.onSuccess(null);
  }

  /** Drops what the cache holds, so values are read afresh. */
  public static void z(n5.d0_2 cache) {
    cache.a.clear();
  }
}
