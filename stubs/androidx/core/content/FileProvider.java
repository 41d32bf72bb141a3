// Stand-in for androidx.core.content.FileProvider: serves files as content://<authority>/root/<absolute path>, under the authority the manifest gives this provider.
package androidx.core.content;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends ContentProvider {
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Ignores context and accepts any file, building the path from its absolute path. AndroidX
        // maps the canonical path through the provider's configured paths and throws
        // IllegalArgumentException for a file outside them.
        return new Uri.Builder().scheme("content").authority(authority).path("/root" + file.getAbsolutePath()).build();
    }

    /** getUriForFile with the authority the manifest declares for this provider. */
    public static Uri b(Context context, File file) {
        try {
            String authority = context.getPackageManager().getProviderInfo(new ComponentName(context, FileProvider.class), 0).authority;
            return getUriForFile(context, authority, file);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("FileProvider is not declared in the manifest", e);
        }
    }

    private static File fileOf(Uri uri) {
        return new File(uri.getPath().substring("/root".length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileOf(uri);
        // Always returns both columns, whatever the projection asks for. AndroidX returns only the
        // requested ones.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = fileOf(uri).getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileOf(uri).delete() ? 1 : 0;
    }
}
