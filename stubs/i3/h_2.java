// Stand-in for the transport runtime's event: its name, payload and metadata.
package i3;

import java.util.Map;

public final class h_2 {
  public final String name;

  public final byte[] payload;

  public final Map<String, String> metadata;

  public h_2(String name, byte[] payload, Map<String, String> metadata) {
    this.name = name;
    this.payload = payload;
    this.metadata = metadata;
  }
}
