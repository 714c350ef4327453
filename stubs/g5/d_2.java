// Stand-in for the transport runtime's schedule callback (DispatchRunnable kind 2 takes one and does not call it).
package g5;

public interface d_2 {
}
