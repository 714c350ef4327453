// Stand-in for the device's media provider (authority "media"), holding the audio rows that
// android.media.RingtoneManager lists and android.media.Ringtone titles. Rows are put in place by
// insert into MediaStore.Audio.Media.INTERNAL_CONTENT_URI or EXTERNAL_CONTENT_URI; the volume is
// the URI's first path segment, and title_key (the listing's sort key) follows the title.
package providers;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends TableProvider {
  @Override
  protected String columns() {
    return "volume TEXT, title TEXT, title_key TEXT, mime_type TEXT, is_ringtone INTEGER DEFAULT 0,"
        + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0";
  }

  @Override
  protected void scope(Uri uri, List<String> conditions, List<String> args) {
    conditions.add("volume = ?");
    args.add(uri.getPathSegments().get(0));
    super.scope(uri, conditions, args);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    ContentValues row = new ContentValues(values);
    row.put("volume", uri.getPathSegments().get(0));
    String title = row.getAsString("title");
    if (!row.containsKey("title_key") && title != null) row.put("title_key", title.toLowerCase(Locale.ROOT));
    return super.insert(uri, row);
  }

  /** The MIME type of one audio row. */
  @Override
  public String getType(Uri uri) {
    if (uri.getPathSegments().size() < 4) return null;
    try (Cursor cursor = query(uri, new String[] {"mime_type"}, null, null, null)) {
      return cursor.moveToFirst() ? cursor.getString(0) : null;
    }
  }
}
