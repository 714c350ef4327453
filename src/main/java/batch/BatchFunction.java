package batch;

import kotlin.jvm.functions.Function1;

/**
 * 0: the insert counter shared by one call's contacts; invoke counts a contact and gives how many
 * came before. 1 and 2: an ID's placeholder in an IN list.
 */
public final class BatchFunction implements Function1 {
    public final int kind;

    private int count;

    public BatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return kind == 0 ? count++ : "?";
    }
}
