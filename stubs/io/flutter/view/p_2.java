// Stand-in for the Flutter accessibility bridge's string attribute: span a..b, kind c (1 spell-out, 2 locale).
package io.flutter.view;

public class p_2 {
  public final int a;
  public final int b;
  public final int c;

  public p_2(int start, int end, int kind) {
    this.a = start;
    this.b = end;
    this.c = kind;
  }
}
