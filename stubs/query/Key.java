// Stand-in for androidx.loader.content.Loader, over the framework CursorLoader; action is the loader id.
package query;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;

public class Key extends CursorLoader {
    public int action;

    public Key(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void registerListener(int id, OnLoadCompleteListener<Cursor> listener) {
        super.registerListener(id, listener);
        // Unlike androidx Loader, which exposes the id only through getId(), this stub copies it
        // into a public field, and only after the framework call accepts the listener.
        action = id;
    }
}
