// Stand-in for the crypto library's key base type, the class that registered parsers produce.
package n5;

public abstract class c0_2 {}
