/*
 * Feeds a draggable list of shift templates. Each list element is a ListItemEntry whose value is a
 * ShiftPattern and whose id becomes the row's unique item id. onCreateViewHolder inflates the
 * drag_listview_item layout and wraps it in a TemplateViewHolder, which takes its drag handle id
 * and long-press flag from this adapter. Both onBindViewHolder overloads forward to bindItem,
 * which fills in the name, time span, overnight icon, colour marker and break text. The host field
 * is read by the view holder for click handling and is not set here.
 */
package app.ui.worktemplate;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;

import quanovex.ae.worktimetracker.R;

import app.util.WorkTimeTracker2;

import app.data.ShiftPattern;

import entries.ListItemEntry;

import callbacks.ActivityRef;

import app.format.TimeFormatUtils;

public final class TemplateAdapter extends DragItemAdapter {

    /**
     * Left null by the constructor; the view holder's click handlers do nothing until it is
     * assigned.
     */
    public ActivityRef host;
    public final int layoutRes;
    public final int dragHandleId;
    public final boolean dragOnLongPress;
    /**
     * Fixed when the adapter is built; bindItem compares positions against it to find the last
     * row.
     */
    public final int itemCount;

    public TemplateAdapter(ArrayList list) {
        layoutRes = R.layout.drag_listview_item;
        dragHandleId = R.id.image_move;
        dragOnLongPress = false;
        itemCount = list.size();
        setItemList(list);
    }


    public void bindItem(@NonNull TemplateViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.itemLayout.getLayoutParams();
        lp.leftMargin = TimeFormatUtils.dpToPx(4);
        lp.rightMargin = TimeFormatUtils.dpToPx(4);
        // The last row gets 80dp of bottom space and every other row 7dp; with five items, only
        // position 4 gets 80dp.
        lp.bottomMargin = TimeFormatUtils.dpToPx(position == itemCount-1 ? 80 :7);
        holder.itemLayout.setLayoutParams(lp);

        // If the value is null, the row keeps only the margins set above and none of the fields
        // below are refreshed.
        ShiftPattern entry = (ShiftPattern) ((ListItemEntry) mItemList.get(position)).value;
        if (entry == null)
            return;

        String name = entry.name;
        holder.titleView.setText(name);

        // Both calendars keep today's date and the current seconds; only the hour and minute come
        // from the template, so the formatted strings show the template's clock times.
        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, entry.fromHour);
        startTime.set(Calendar.MINUTE, entry.fromMinute);
        endTime.set(Calendar.HOUR_OF_DAY, entry.toHour);
        endTime.set(Calendar.MINUTE, entry.toMinute);

        String time = WorkTimeTracker2.formatDate(startTime.getTimeInMillis()) + " - " + WorkTimeTracker2.formatDate(endTime.getTimeInMillis());
        // The moon icon is shown only when WorkTimeTracker2.isAfter returns true for the start and
        // end times; otherwise it is removed from the layout.
        int dayVisability = WorkTimeTracker2.isAfter(entry.fromHour, entry.fromMinute, entry.toHour, entry.toMinute) ? View.VISIBLE : View.GONE;
        holder.moonImage.setVisibility(dayVisability);

        holder.timeView.setText(time);
        // The view holder reads this tag back on click and long click to learn which template was
        // touched.
        holder.editImage.setTag(entry);

        String colorString = entry.color;
        ColorStateList color = null;
        // An empty string, or white in all-lower or all-upper case, gets the plain indicator
        // drawable and no tint. Any other string goes through Color.parseColor; for example,
        // "#ff0000" gives a red tint.
        if (!(colorString.equals("") || colorString.equals("#ffffff") || colorString.equals("#FFFFFF"))) {
            color = ColorStateList.valueOf(Color.parseColor(colorString));
         } else
        {
            holder.colorIndicator.setBackgroundResource(R.drawable.rounded_rect_color_indicator);
        }

        // A null tint clears any tint left on a recycled row.
        holder.colorIndicator.setBackgroundTintList(color);

        // A zero break shows the break label followed by the dash string.
        if (entry.pauseTime == 0) {
            String ZEIT    = holder.context.getResources().getString(R.string.break_);
            ZEIT = ZEIT + " " + holder.context.getResources().getString(R.string.bindestrich);
            holder.breakView.setText(ZEIT);
        } else {
            String stundenPauseZgListView = TimeFormatUtils.formatHours(entry.pauseTime,holder.context);
            String minutenPauseZgListView = TimeFormatUtils.formatMinutes( entry.pauseTime,holder.context);
            String pause   = stundenPauseZgListView;
            // When the hours text is "0", only the minutes are shown. When the minutes text is
            // "0", only the hours are shown. Otherwise both are joined with a space.
            if (stundenPauseZgListView.equals("0")) {
                pause = minutenPauseZgListView;
            } else if(!minutenPauseZgListView.equals("0"))
                pause = stundenPauseZgListView + " " + minutenPauseZgListView;
            String ZEIT    = holder.context.getString(R.string.break_);    //pausenzeit
            ZEIT = ZEIT + " " + pause;
            holder.breakView.setText(ZEIT);
            holder.breakView.setTextColor(holder.context.getResources().getColor(R.color.text_black));
        }
        // The row view is tagged with the entry id, the same value getUniqueItemId returns.
        holder.itemView.setTag(((ListItemEntry) mItemList.get(position)).id);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The id must hold a Long for this unboxing cast to succeed.
        return (Long) ((ListItemEntry) mItemList.get(position)).id;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both bind overloads route to bindItem, so any binding change belongs there.
        bindItem((TemplateViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(layoutRes, parent, false);
        return new TemplateViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(DragItemAdapter.ViewHolder holder, int position) {
        TemplateViewHolder viewHolder = (TemplateViewHolder) holder;
        bindItem(viewHolder, position);
    }
}
