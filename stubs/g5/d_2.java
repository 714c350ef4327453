// Stand-in for the transport runtime's schedule callback: a gets null when the event is scheduled, else the failure.
package g5;

public interface d_2 {
  void a(Exception error);
}
