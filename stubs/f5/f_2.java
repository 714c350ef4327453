// Stand-in for the crypto library's AES-CTR-HMAC AEAD key: parameters, both key materials, output prefix, ID.
package f5;

public final class f_2 {
  public final k_2 parameters;
  public final tink.SecretBytes aesKey;
  public final tink.SecretBytes hmacKey;
  public final com.google.crypto.tink.util.Bytes outputPrefix;
  public final Integer idRequirement;

  public f_2(k_2 parameters, tink.SecretBytes aesKey, tink.SecretBytes hmacKey, com.google.crypto.tink.util.Bytes outputPrefix, Integer id) {
    this.parameters = parameters;
    this.aesKey = aesKey;
    this.hmacKey = hmacKey;
    this.outputPrefix = outputPrefix;
    this.idRequirement = id;
  }
}
