package proto;

/** The kind of material a key type holds. */
public enum KeyMaterialType {
  SYMMETRIC
}
