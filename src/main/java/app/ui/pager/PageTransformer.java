/*
 * Callback that receives a page view with its position offset so it can apply a transform.
 */
package app.ui.pager;

import android.view.View;

public interface PageTransformer {
    void transform(View view, float posOffset);
}
