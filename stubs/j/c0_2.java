// Stand-in for the Flutter engine's log sink; its presence turns logging on (no members used).
package j;

public class c0_2 {}
