// Stand-in for the injection library's factory type: a provider whose get() makes the instance.
package injection;

public interface Factory extends inject.InstanceSource {}
