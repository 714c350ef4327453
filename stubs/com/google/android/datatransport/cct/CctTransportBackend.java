// Stand-in for the transport runtime's upload backend: decorate adds the device's details to an event.
package com.google.android.datatransport.cct;

import android.os.Build;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.LinkedHashMap;
import java.util.Map;

public class CctTransportBackend implements TransportBackend {
  public EventInternal decorate(EventInternal event) {
    Map<String, String> metadata = new LinkedHashMap<>(event.metadata);
    metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
    metadata.put("model", Build.MODEL);
    return new EventInternal(event.name, event.payload, metadata);
  }
}
