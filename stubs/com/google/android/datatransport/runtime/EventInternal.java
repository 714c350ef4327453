// Stand-in for the transport runtime's EventInternal: the event's name, payload and metadata.
package com.google.android.datatransport.runtime;

import java.util.Map;

public final class EventInternal {
  public final String name;

  public final byte[] payload;

  public final Map<String, String> metadata;

  public EventInternal(String name, byte[] payload, Map<String, String> metadata) {
    this.name = name;
    this.payload = payload;
    this.metadata = metadata;
  }
}
