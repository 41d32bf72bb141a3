// Stand-in for androidx.loader.content.CursorLoader, over the framework CursorLoader.
package loader;

import android.content.Context;
import android.net.Uri;

import query.Key;

public class QueryLoader extends Key {
    public QueryLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }
}
