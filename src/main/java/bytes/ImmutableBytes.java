package bytes;

import java.util.Arrays;

/** Bytes that are equal by content, so they serve as a map key. */
public final class ImmutableBytes {
  public final byte[] data;

  public ImmutableBytes(byte[] data) {
    this.data = data.clone();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ImmutableBytes && Arrays.equals(((ImmutableBytes) o).data, data);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(data);
  }
}
