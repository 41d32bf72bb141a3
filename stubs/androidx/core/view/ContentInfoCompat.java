// Stand-in for androidx.core.view.ContentInfoCompat: its Compat.
package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

public class ContentInfoCompat {
    public interface Compat {
        ClipData getClipData();

        ContentInfo getContentInfo();

        int getFlags();

        int getSource();
    }
}
