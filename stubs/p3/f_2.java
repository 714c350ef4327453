// Stand-in for the transport runtime's type of the second and fourth provided values (no members used).
package p3;

public class f_2 {}
