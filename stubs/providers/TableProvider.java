// Base of the stand-in content providers in this package (Robolectric has none for them): one
// table in an in-memory SQLite database, filled by insert and read by query, update and delete.
// A URI whose last segment is a number names the row with that _id.
package providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TableProvider extends ContentProvider {
  private SQLiteDatabase database;

  /** The table's columns after _id, as SQL column definitions. */
  protected abstract String columns();

  /** Adds to the conditions and their arguments the rows that the URI names. */
  protected void scope(Uri uri, List<String> conditions, List<String> args) {
    String last = uri.getLastPathSegment();
    if (last != null && TextUtils.isDigitsOnly(last)) {
      conditions.add("_id = ?");
      args.add(last);
    }
  }

  @Override
  public void shutdown() {
    database.close();
  }

  @Override
  public boolean onCreate() {
    database = SQLiteDatabase.create(null);
    database.execSQL("CREATE TABLE rows (_id INTEGER PRIMARY KEY, " + columns() + ")");
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    List<String> args = new ArrayList<>();
    String where = where(uri, selection, selectionArgs, args);
    return database.query("rows", projection, where, args.toArray(new String[0]), null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    long id = database.insert("rows", null, values);
    return id < 0 ? null : ContentUris.withAppendedId(uri, id);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    List<String> args = new ArrayList<>();
    String where = where(uri, selection, selectionArgs, args);
    return database.update("rows", values, where, args.toArray(new String[0]));
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    List<String> args = new ArrayList<>();
    String where = where(uri, selection, selectionArgs, args);
    return database.delete("rows", where, args.toArray(new String[0]));
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  private String where(Uri uri, String selection, String[] selectionArgs, List<String> args) {
    List<String> conditions = new ArrayList<>();
    scope(uri, conditions, args);
    if (selection != null) conditions.add(selection);
    if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
    return conditions.isEmpty() ? null : "(" + TextUtils.join(") AND (", conditions) + ")";
  }
}
