/*
 * Expands or collapses a section when its header is clicked. The clicked view's tag holds the
 * section layout, and that layout's tag may hold a short description. Showing the section hides
 * the description, collapsing it shows the description, and the arrow image flips between up and
 * down.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.DebouncedClickListener;
import quanovex.ae.worktimetracker.R;

public final class ToggleSectionClickListener extends DebouncedClickListener {
    /**
     * Both kinds take the same action.
     */
    public final int kind;
    public final ImageView arrowView;

    public ToggleSectionClickListener(ImageView arrowView, int kind) {
        this.kind = kind;
        this.arrowView = arrowView;
    }

    @Override
    public void onSingleClick(View view) {
        int kind = this.kind;
        ImageView arrowView = this.arrowView;
        switch (kind) {
            case 0:
                // A header without a section tag is ignored.
                LinearLayout tag2 = (LinearLayout) view.getTag();
                if (tag2 != null) {
                    TextView tag3 = (TextView) tag2.getTag();
                    // isShown is also false when an ancestor is hidden, so in that case the click
                    // makes the section visible rather than hiding it.
                    if (tag2.isShown()) {
                        tag2.setVisibility(View.GONE);
                        arrowView.setImageResource(R.drawable.ic_sharp_arrow_circle_down_24);
                        if (tag3 != null) {
                            tag3.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tag2.setVisibility(View.VISIBLE);
                        arrowView.setImageResource(R.drawable.ic_sharp_arrow_circle_up_24);
                        if (tag3 != null) {
                            tag3.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            default:
                // This is the same toggle as kind 0, and the section's tag, if present, must be a
                // TextView.
                LinearLayout above_view = (LinearLayout) view.getTag();
                if (above_view != null) {
                    TextView desc_view = (TextView) above_view.getTag();
                    if (above_view.isShown()) {
                        above_view.setVisibility(View.GONE);
                        arrowView.setImageResource(R.drawable.ic_sharp_arrow_circle_down_24);
                        if (desc_view != null) {
                            desc_view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        above_view.setVisibility(View.VISIBLE);
                        arrowView.setImageResource(R.drawable.ic_sharp_arrow_circle_up_24);
                        if (desc_view != null) {
                            desc_view.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }
}
