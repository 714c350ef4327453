// Stand-in for the transport runtime's backend type, which the scheduler's registry gives by name.
package j3;

public interface e_2 {
}
