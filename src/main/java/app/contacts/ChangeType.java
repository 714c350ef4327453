/*
 * Kinds of contact change, each with a lowercase label.
 */
package app.contacts;

public enum ChangeType {
    ADDED("added"),
    UPDATED("updated"),
    REMOVED("removed");

    public final String label;

    ChangeType(String str) {
        this.label = str;
    }
}
