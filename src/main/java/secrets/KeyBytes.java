package secrets;

/** Secret key bytes, copied in and out so that no caller can change them. */
public final class KeyBytes {
  private final byte[] bytes;

  public KeyBytes(byte[] bytes) {
    this.bytes = bytes.clone();
  }

  public byte[] toByteArray() {
    return bytes.clone();
  }

  public int size() {
    return bytes.length;
  }
}
