package query;

import kotlin.jvm.functions.Function1;

/** 27 and 28: an ID's placeholder in an IN list. */
public final class QueryFunction implements Function1 {
    public final int kind;

    public QueryFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return "?";
    }
}
