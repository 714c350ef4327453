package lazy;

import java.util.function.Supplier;

/** A value made by its initializer on first use and kept after. */
public final class LazyValue {
    private Supplier initializer;

    private Object value;

    public LazyValue(Supplier initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.get();
            initializer = null;
        }
        return value;
    }
}
