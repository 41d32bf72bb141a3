// Stand-in for androidx.core.view.ContentInfoCompat.Compat.
package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoSource {
    ClipData getClipData();

    ContentInfo getContentInfo();

    int getFlags2();

    int getSource2();
}
