package app.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;

/**
 * A document in a tree granted through the Storage Access Framework. uri changes when the
 * document is renamed, so callers that rename it store the new Uri back here.
 */
public class DocFile {
    public final Context context;
    public Uri uri;

    public DocFile(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * The display name, or null when the provider cannot tell it.
     */
    public String getName() {
        return queryString(this.uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    public Uri getUri() {
        return this.uri;
    }

    /**
     * Deletes the document; false when the provider refused or failed.
     */
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(this.context.getContentResolver(), this.uri);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The direct child with this display name, or null when there is none.
     */
    public DocFile findFile(String displayName) {
        for (DocFile child : listFiles()) {
            if (displayName.equals(child.getName())) {
                return child;
            }
        }
        return null;
    }

    private ArrayList<DocFile> listFiles() {
        ArrayList<DocFile> children = new ArrayList<>();
        ContentResolver resolver = this.context.getContentResolver();
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(this.uri,
                DocumentsContract.getDocumentId(this.uri));
        Cursor cursor = null;
        try {
            cursor = resolver.query(childrenUri,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                Uri childUri = DocumentsContract.buildDocumentUriUsingTree(this.uri, cursor.getString(0));
                children.add(new DocFile(this.context, childUri));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return children;
    }

    private String queryString(Uri documentUri, String column) {
        Cursor cursor = null;
        try {
            cursor = this.context.getContentResolver().query(documentUri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
