// Stand-in for the crypto library's AES-CTR-HMAC AEAD key: parameters, both key materials, output prefix, ID.
package f5;

public final class f_2 {
  public final k_2 parameters;
  public final r6.c_2 aesKey;
  public final r6.c_2 hmacKey;
  public final com.google.crypto.tink.util.Bytes outputPrefix;
  public final Integer idRequirement;

  public f_2(k_2 parameters, r6.c_2 aesKey, r6.c_2 hmacKey, com.google.crypto.tink.util.Bytes outputPrefix, Integer id) {
    this.parameters = parameters;
    this.aesKey = aesKey;
    this.hmacKey = hmacKey;
    this.outputPrefix = outputPrefix;
    this.idRequirement = id;
  }
}
