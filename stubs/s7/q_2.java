// Stand-in for the Flutter method-channel handler type (no members used).
package s7;

public interface q_2 {}
