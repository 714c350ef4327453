package registry;

import app.aessiv.OutputPrefixType;

import bytes.ImmutableBytes;

import crypto.Parameters;

import java.nio.ByteBuffer;

import keys.Key;

import secrets.KeyBytes;

/** A key in stored form: its type URL, key bytes, output prefix type and id. */
public final class GenericKey extends Key {
  public final String typeUrl;
  public final KeyBytes value;
  public final OutputPrefixType outputPrefixType;
  public final Integer idRequirement;

  public GenericKey(
      String typeUrl, KeyBytes value, OutputPrefixType outputPrefixType, Integer idRequirement) {
    this.typeUrl = typeUrl;
    this.value = value;
    this.outputPrefixType = outputPrefixType;
    this.idRequirement = idRequirement;
  }

  /** None for NO_PREFIX; else 5 bytes: 0x01 for TINK (0x00 for CRUNCHY), then the big-endian id. */
  public static ImmutableBytes outputPrefix(OutputPrefixType type, Integer id) {
    if (type == OutputPrefixType.NO_PREFIX) {
      return new ImmutableBytes(new byte[0]);
    }
    byte first = (byte) (type == OutputPrefixType.TINK ? 1 : 0);
    return new ImmutableBytes(ByteBuffer.allocate(5).put(first).putInt(id).array());
  }

  public ImmutableBytes getOutputPrefix() {
    return outputPrefix(outputPrefixType, idRequirement);
  }

  @Override
  public Integer getIdRequirement() {
    return idRequirement;
  }

  @Override
  public Parameters getParameters() {
    return new GenericParameters(typeUrl, value.size(), outputPrefixType);
  }
}
