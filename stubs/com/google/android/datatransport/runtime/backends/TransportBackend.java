// Stand-in for the transport runtime's TransportBackend type, which the scheduler's backend registry gives by name.
package com.google.android.datatransport.runtime.backends;

public interface TransportBackend {
}
