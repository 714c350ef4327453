package registry;

/** Marks a key set as monitored; the set's settings map holds it under this class. */
public final class MonitoringAnnotations {}
