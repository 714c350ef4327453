// Stand-in for the transport runtime's TransportContext: getBackendName gives the name of the backend that sends its events.
package com.google.android.datatransport.runtime;

public final class TransportContext {
  private final String backendName;

  public TransportContext(String backendName) {
    this.backendName = backendName;
  }

  public String getBackendName() {
    return backendName;
  }
}
