// Stand-in for the secure-storage plug-in's result callback: onSuccess(result), onFailure(error).
package securestorage;

public interface ResultCallback {
  void onSuccess(Object result);

  void onFailure(Exception error);
}
