package registry;

import crypto.Parameters;

/** Turns parameters of one class into their stored form. */
public abstract class ParametersSerializer {
  public final Class parametersClass;

  protected ParametersSerializer(Class parametersClass) {
    this.parametersClass = parametersClass;
  }

  public abstract GenericParameters serialize(Parameters parameters);
}
