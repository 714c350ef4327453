package query;

import functions.UnaryFunction;

/** 27 and 28: an ID's placeholder in an IN list. */
public final class QueryFunction implements UnaryFunction {
    public final int kind;

    public QueryFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return "?";
    }
}
