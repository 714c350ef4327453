// Stand-in for the crypto library's output prefixes: empty (a), legacy a(id) and tink b(id), from Tink's own.
package n5;

import com.google.crypto.tink.internal.OutputPrefixUtil;

public final class p_2 {
  public static final u5.a_2 a = new u5.a_2(OutputPrefixUtil.EMPTY_PREFIX.toByteArray());

  public static u5.a_2 a(int id) {
    return new u5.a_2(OutputPrefixUtil.getLegacyOutputPrefix(id).toByteArray());
  }

  public static u5.a_2 b(int id) {
    return new u5.a_2(OutputPrefixUtil.getTinkOutputPrefix(id).toByteArray());
  }
}
