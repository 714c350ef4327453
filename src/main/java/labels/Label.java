package labels;

import java.util.Objects;

/** An entry's label: a type name, and the user's own text when the type is custom. */
public final class Label {
    public final String type;

    public final String customLabel;

    public Label(String type) {
        this(type, null);
    }

    public Label(String type, String customLabel) {
        this.type = type;
        this.customLabel = customLabel;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Label && type.equals(((Label) other).type) && Objects.equals(customLabel, ((Label) other).customLabel);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, customLabel);
    }
}
