/*
 * Checks that ObjectWrapper, looked up through its binder descriptor, returns itself holding the
 * very object it was built with.
 */
package app.dynamic;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectWrapperTest {
  @Test
  public void theWrappedObjectComesBackOutOfTheBinder() {
    Object value = new Object();
    ObjectWrapper wrapper =
        (ObjectWrapper) new ObjectWrapper(value).queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
    // assertSame checks identity, so the wrapper keeps a reference to the object rather than an
    // equal copy.
    assertSame(value, wrapper.wrapped);
  }
}
