// Stand-in for the injection library's provider type under its shrunk name; it is inject.InstanceSource.
package d8;

public interface a_2 extends inject.InstanceSource {}
