/*
 * Marker interface for instance sources that ScopedProvider.of wraps to cache a single instance.
 */
package app.provider;

import inject.InstanceSource;

public abstract interface InjectableProvider
  extends InstanceSource
{}
