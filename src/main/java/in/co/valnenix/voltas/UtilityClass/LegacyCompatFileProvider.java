/*
 * A FileProvider whose query returns null for every URI, so callers get no cursor of file
 * metadata. All other operations come unchanged from FileProvider.
 */
package in.co.valnenix.voltas.UtilityClass;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

public class LegacyCompatFileProvider extends FileProvider {
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }
}
