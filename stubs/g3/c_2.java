// Stand-in for the transport runtime's upload backend: a decorates an event with the device's details.
package g3;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 implements j3.e_2 {
  public i3.h_2 a(i3.h_2 event) {
    Map<String, String> metadata = new LinkedHashMap<>(event.metadata);
    metadata.put("sdk-version", String.valueOf(Build.VERSION.SDK_INT));
    metadata.put("model", Build.MODEL);
    return new i3.h_2(event.name, event.payload, metadata);
  }
}
