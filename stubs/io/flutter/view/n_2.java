// Stand-in for the Flutter accessibility bridge's locale attribute: a kind-2 attribute with language tag d.
package io.flutter.view;

public class n_2 extends p_2 {
  public final String d;

  public n_2(int start, int end, String languageTag) {
    super(start, end, 2);
    this.d = languageTag;
  }
}
