/*
 * Value type for AES-SIV parameters, holding a key size and an output prefix variant and compared
 * by value; builder() hands out a DataHolder that callers fill in and build.
 */
package app.aessiv;

import crypto.Parameters;

import java.util.Objects;

import registry.DataHolder;

public final class AesSivParameters extends Parameters {

  public final int keySize;
  public final OutputPrefixType variant;

  /** Builder for a AesSivParameters object. */
  public static DataHolder builder() {
    DataHolder b=new DataHolder(26,false);
    b.contents = null;
    // NO_PREFIX is the default, so a caller that sets only the key size gets parameters with no id
    // requirement.
    b.settings = OutputPrefixType.NO_PREFIX;
    return b;
  }

  public AesSivParameters(int keySize, OutputPrefixType variant) {
    this.keySize = keySize;
    this.variant = variant;
  }

  @Override
  public boolean hasIdRequirement() {
    // TINK and CRUNCHY both require an id; the test is by reference, so only the shared NO_PREFIX
    // constant counts as raw.
    return variant != OutputPrefixType.NO_PREFIX;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof AesSivParameters)) {
      return false;
    }
    AesSivParameters that = (AesSivParameters) o;
    return that.keySize == keySize && that.variant == variant;
  }

  @Override
  public int hashCode() {
    // Hashing the class along with the fields keeps these hashes apart from other types built from
    // the same two values.
    return Objects.hash(AesSivParameters.class, keySize, variant);
  }

  @Override
  public String toString() {
    return "AesSiv Parameters (variant: "
        + variant
        + ", "
        + keySize
        + "-byte key)";
  }
}
