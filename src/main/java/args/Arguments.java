package args;

import io.flutter.plugin.common.MethodCall;

/** Reads a call's arguments. */
public final class Arguments {
    /** The boolean argument under key, or fallback when it is missing or not a boolean. */
    public static boolean getBoolean(MethodCall call, String key, boolean fallback) {
        Object value = call.argument(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }
}
