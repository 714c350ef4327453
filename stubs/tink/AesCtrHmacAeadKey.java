// Stand-in for the crypto library's AES-CTR-HMAC AEAD key: parameters, both key materials, output prefix, ID.
package tink;

import com.google.crypto.tink.util.Bytes;

public final class AesCtrHmacAeadKey {
  public final AesCtrHmacAeadParameters parameters;
  public final SecretBytes aesKey;
  public final SecretBytes hmacKey;
  public final Bytes outputPrefix;
  public final Integer idRequirement;

  public AesCtrHmacAeadKey(
      AesCtrHmacAeadParameters parameters,
      SecretBytes aesKey,
      SecretBytes hmacKey,
      Bytes outputPrefix,
      Integer id) {
    this.parameters = parameters;
    this.aesKey = aesKey;
    this.hmacKey = hmacKey;
    this.outputPrefix = outputPrefix;
    this.idRequirement = id;
  }
}
