package docs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one column of one document from its content provider.
 */
public final class DocumentQuery {
    private DocumentQuery() {
    }

    /**
     * The column's text for the document, or null when the provider has no such document or
     * column, or refuses the query.
     */
    public static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
