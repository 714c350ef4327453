// Stand-in for the injection library's factory type: a provider whose get() makes the instance.
package injection;

public interface Factory extends d8.a_2 {}
