/*
 * Tests ScopedProvider.of, which wraps a factory so that get() returns one cached instance. If a
 * get() call made from inside the factory yields a different instance than the outer call, the
 * outer get() throws IllegalStateException.
 */
package app.provider;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import inject.InstanceSource;
import org.junit.Test;

public class ScopedProviderTest {
  @Test
  public void makesTheInstanceOnce() {
    InstanceSource source = ScopedProvider.of(Object::new);
    assertSame(source.get(), source.get());
  }

  @Test
  public void refusesARecursiveCallThatGivesAnotherInstance() {
    // One-element arrays let the lambda refer to the provider and a flag before they are set,
    // since captured locals must be effectively final.
    InstanceSource[] source = new InstanceSource[1];
    boolean[] nested = {false};
    source[0] = ScopedProvider.of(() -> {
      if (!nested[0]) {
        nested[0] = true;
        // The nested get() builds one object, then the outer call builds a second, different one,
        // which is the conflict that makes get() throw.
        source[0].get();
      }
      return new Object();
    });
    assertThrows(IllegalStateException.class, source[0]::get);
  }
}
