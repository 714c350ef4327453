package registry;

import proto.KeyMaterialType;

/** A key type: its type URL, the primitive it gives and the kind of its key material. */
public final class KeyTypeInfo {
  public final String typeUrl;
  public final Class primitiveClass;
  public final KeyMaterialType materialType;

  public KeyTypeInfo(String typeUrl, Class primitiveClass, KeyMaterialType materialType) {
    this.typeUrl = typeUrl;
    this.primitiveClass = primitiveClass;
    this.materialType = materialType;
  }
}
