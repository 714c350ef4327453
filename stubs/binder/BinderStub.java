// Stand-in for the play-services binder base class: a Binder whose local interface is itself.
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class BinderStub extends Binder implements IInterface {
  public final int kind;

  public BinderStub(String descriptor, int kind) {
    this.kind = kind;
    attachInterface(this, descriptor);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }
}
