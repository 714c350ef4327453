package siv;

import crypto.SivPrimitive;

/** The primitive of one key of a set, with the key's id. */
public final class SivEntry {
  public final SivPrimitive primitive;
  public final int keyId;

  public SivEntry(SivPrimitive primitive, int keyId) {
    this.primitive = primitive;
    this.keyId = keyId;
  }
}
