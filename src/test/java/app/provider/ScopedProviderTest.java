package app.provider;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ScopedProviderTest {
  @Test
  public void makesTheInstanceOnce() {
    inject.InstanceSource source = ScopedProvider.of(Object::new);
    assertSame(source.get(), source.get());
  }
}
