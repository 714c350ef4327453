package crypto;

/** What a key is made with, apart from its bytes. */
public abstract class Parameters {
  /** Whether keys with these parameters carry an id in their output prefix. */
  public abstract boolean hasIdRequirement();
}
