package provider;

import functions.UnaryFunction;

/** A sort key from a field: order 0 puts the entries whose field is true first, order 1 sorts by the field's value. */
public final class SortSelector implements UnaryFunction {
    public final UnaryFunction field;

    public final int order;

    public SortSelector(UnaryFunction field, int order) {
        this.field = field;
        this.order = order;
    }

    @Override
    public Object invoke(Object entry) {
        Object value = field.invoke(entry);
        return order == 0 ? (Boolean.TRUE.equals(value) ? 0 : 1) : value;
    }
}
