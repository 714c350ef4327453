// Stand-in for the dependency-injection library's provider type: something that hands out an instance.
package inject;

public interface InstanceSource {
  Object get();
}
