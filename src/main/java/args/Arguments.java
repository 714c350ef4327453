package args;

import t7.m_2;

/** Reads a call's arguments. */
public final class Arguments {
    /** The boolean argument under key, or fallback when it is missing or not a boolean. */
    public static boolean getBoolean(m_2 call, String key, boolean fallback) {
        Object value = call.a(key);
        return value instanceof Boolean ? (Boolean) value : fallback;
    }
}
