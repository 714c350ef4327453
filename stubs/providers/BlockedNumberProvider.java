// Stand-in for the device's blocked-number provider (authority "com.android.blockednumber"): its
// table of blocked numbers (insert, query, delete on BlockedNumbers.CONTENT_URI) and the provider
// calls that android.provider.BlockedNumberContract makes for isBlocked, unblock and
// canCurrentUserBlockNumbers. A number matches a row by its original or its E.164 form.
package providers;

import android.database.Cursor;
import android.os.Bundle;
import android.os.UserManager;
import android.provider.BlockedNumberContract;
import android.provider.BlockedNumberContract.BlockedNumbers;

public class BlockedNumberProvider extends TableProvider {
  private static final String MATCH = "original_number = ? OR e164_number = ?";

  @Override
  protected String columns() {
    return "original_number TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, e164_number TEXT";
  }

  @Override
  public Bundle call(String method, String arg, Bundle extras) {
    Bundle answer = new Bundle();
    String[] numbers = {arg, arg};
    switch (method) {
      case BlockedNumberContract.METHOD_IS_BLOCKED:
        try (Cursor rows = query(BlockedNumbers.CONTENT_URI, null, MATCH, numbers, null)) {
          answer.putBoolean(BlockedNumberContract.RES_NUMBER_IS_BLOCKED, rows.getCount() > 0);
        }
        return answer;
      case BlockedNumberContract.METHOD_UNBLOCK:
        answer.putInt(BlockedNumberContract.RES_NUM_ROWS_DELETED, delete(BlockedNumbers.CONTENT_URI, MATCH, numbers));
        return answer;
      case BlockedNumberContract.METHOD_CAN_CURRENT_USER_BLOCK_NUMBERS:
        // Only the device's system user keeps a block list.
        answer.putBoolean(BlockedNumberContract.RES_CAN_BLOCK_NUMBERS,
            getContext().getSystemService(UserManager.class).isSystemUser());
        return answer;
      default:
        return super.call(method, arg, extras);
    }
  }
}
