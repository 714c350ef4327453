package registry;

import app.aessiv.OutputPrefixType;

import crypto.Parameters;

/** Parameters in stored form: the type URL, key size and output prefix type. */
public final class GenericParameters extends Parameters {
  public final String typeUrl;
  public final int keySize;
  public final OutputPrefixType outputPrefixType;

  public GenericParameters(String typeUrl, int keySize, OutputPrefixType outputPrefixType) {
    this.typeUrl = typeUrl;
    this.keySize = keySize;
    this.outputPrefixType = outputPrefixType;
  }

  @Override
  public boolean hasIdRequirement() {
    return outputPrefixType != OutputPrefixType.NO_PREFIX;
  }
}
