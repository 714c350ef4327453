// Stand-in for the lifecycle library's Lifecycle (no members used).
package androidx.lifecycle;

public class o_2 {}
