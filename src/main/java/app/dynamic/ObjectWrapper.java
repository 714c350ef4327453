/*
 * Binder stub that carries any object reference, passing a fixed interface descriptor to its
 * superclass.
 */
package app.dynamic;

import binder.BinderStub;

public final class ObjectWrapper extends BinderStub
{
  public final Object wrapped;
  
  public ObjectWrapper(Object obj)
  {
    super("com.google.android.gms.dynamic.IObjectWrapper",2);
    wrapped = obj;
    
  }
}
