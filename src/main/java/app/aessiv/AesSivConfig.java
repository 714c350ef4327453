/*
 * Holds the static AES-SIV registration data: a constructor that builds SivPrimitive objects from
 * AesSivKey, a key type descriptor for symmetric key material, manager and format descriptors, and
 * a check that parameters ask for a 64-byte key. The static block calls Protos.initialize() once
 * when the class loads, after the constructor field is set and before the other descriptors are
 * created.
 */
package app.aessiv;

import crypto.SivPrimitive;

import functions.KeyFormatInfo;
import functions.KeyManagerInfo;

import java.security.InvalidAlgorithmParameterException;

import lambdas.IndexedFunction;

import proto.KeyMaterialType;
import proto.Protos;

import registry.KeyTypeInfo;
import registry.PrimitiveConstructor;

public abstract class AesSivConfig {

  public static final PrimitiveConstructor
      aesSivPrimitiveConstructor =
      new PrimitiveConstructor(
          AesSivKey.class,
          SivPrimitive.class,
          new IndexedFunction(4));

  static {
    Protos.initialize();
  }

  public static final KeyTypeInfo aesSivKeyType =
      new KeyTypeInfo("type.googleapis.com/google.crypto.tink.AesSivKey", SivPrimitive.class, KeyMaterialType.SYMMETRIC);
  public static final KeyManagerInfo aesSivKeyManagerInfo =
      new KeyManagerInfo();
  public static final KeyFormatInfo aesSivKeyFormatInfo =
      new KeyFormatInfo(
          9);
  /**
   * Only exactly 64 bytes passes; a 32-byte size, for example, throws with 32 in the message.
   */
  public static void validateKeySize(AesSivParameters params) throws InvalidAlgorithmParameterException {
    if (params.keySize != 64) {
      throw new InvalidAlgorithmParameterException(
          "invalid key size: "
              + params.keySize
              + ". Valid keys must have 64 bytes.");
    }
  }
}
