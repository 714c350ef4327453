// Stand-in for the Flutter method channel's call handler type (no members used).
package io.flutter.plugin.common;

public interface MethodCallHandler {}
