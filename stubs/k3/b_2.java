// Stand-in for the injection library's factory type: a provider whose get() makes the instance.
package k3;

public interface b_2 extends d8.a_2 {}
