// Stand-in for the standard library's readBytes: the rest of a stream.
package io;

import java.io.IOException;
import java.io.InputStream;

public final class Streams {
  public static byte[] readBytes(InputStream stream) throws IOException {
    return stream.readAllBytes();
  }
}
