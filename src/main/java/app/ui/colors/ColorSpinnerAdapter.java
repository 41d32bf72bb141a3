/*
 * Adapts a list of ColorOption objects to a spinner, drawing each as a plain view that fills the
 * width and is 32 dp tall, with its colour as the background.
 */
package app.ui.colors;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import app.format.TimeFormatUtils;
import model.ColorOption;

/**
 * The colour spinner adapter of SettingsActivity: one swatch per ColorOption; getItem returns the
 * ColorOption.
 */
public final class ColorSpinnerAdapter extends BaseAdapter {
    public final Context context;
    /**
     * A raw list; every element must be a ColorOption, or getView throws ClassCastException.
     */
    public final ArrayList items;

    public ColorSpinnerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the given view but resets its size and colour every time, since a recycled swatch
        // still shows the previous position's colour.
        View swatch = convertView != null ? convertView : new View(context);
        swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TimeFormatUtils.dpToPx(32)));
        swatch.setBackgroundColor(((ColorOption) items.get(position)).color);
        return swatch;
    }
}
