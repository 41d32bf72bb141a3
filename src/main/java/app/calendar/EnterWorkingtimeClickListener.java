package app.calendar;

import android.content.Intent;
import android.view.View;

import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;

public final class EnterWorkingtimeClickListener implements View.OnClickListener {
    public final long dateMillis;
    public final CalendarGridBuilder host;

    public EnterWorkingtimeClickListener(CalendarGridBuilder host, long dateMillis) {
        this.host = host;
        this.dateMillis = dateMillis;
    }

    @Override
    public final void onClick(View view) {
        // While the footer is shown, taps do nothing. In header or compact-notes mode the date
        // goes to dateSelectCallback, if one is set, instead of opening the editor.
        if (!this.host.showFooter) {
            if (!this.host.showHeader && !this.host.compactNotes) {
                Intent intent = new Intent(this.host.activity, EnterWorkingtimeActivity.class);
                intent.putExtra("date", this.dateMillis);
                // worktimeUri must be non-null here, or toString() throws.
                intent.putExtra("uri", this.host.worktimeUri.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                this.host.activity.startActivityForResult(intent, 2);
            } else if (this.host.dateSelectCallback != null) {
                this.host.dateSelectCallback.onDateSelected(this.dateMillis);
            }
        }
    }
}
