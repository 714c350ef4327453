package ringtone;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** A ringtone's MIME type and its map. */
public final class RingtoneUtils {
    public static String getMimeType(Context context, Uri uri) {
        return context.getContentResolver().getType(uri);
    }

    /** The ringtone's URI, and its title and MIME type when metadata is asked for. */
    public static Map<String, Object> toMap(Context context, Uri uri, String title, String mimeType, boolean withMetadata) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("uri", uri.toString());
        if (withMetadata) {
            map.put("title", title);
            map.put("mimeType", mimeType);
        }
        return map;
    }
}
