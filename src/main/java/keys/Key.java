package keys;

import crypto.Parameters;

/** A key: its parameters and, where they need one, the id that its output prefix carries. */
public abstract class Key {
  public abstract Integer getIdRequirement();

  public abstract Parameters getParameters();
}
