// Stand-in for the transport runtime's context: a is the name of the backend that sends its events.
package i3;

public final class i_2 {
  public final String a;

  public i_2(String backendName) {
    this.a = backendName;
  }
}
