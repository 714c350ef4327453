package registry;

import crypto.Parameters;

/** Turns stored parameters of one type URL back into parameters. */
public abstract class ParametersParser {
  public final String typeUrl;

  protected ParametersParser(String typeUrl) {
    this.typeUrl = typeUrl;
  }

  public abstract Parameters parse(GenericParameters stored);
}
