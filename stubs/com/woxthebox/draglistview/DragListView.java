// Stand-in for com.woxthebox.draglistview.DragListView: a RecyclerView whose rows are dragged by their handle; moving over another row reorders the adapter's list, and the drop is reported.
package com.woxthebox.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class DragListView extends FrameLayout {
    public interface DragListListener {
        void onItemDragStarted(int position);

        void onItemDragging(int itemPosition, float x, float y);

        void onItemDragEnded(int fromPosition, int toPosition);
    }

    private final RecyclerView list;
    private DragListListener listener;
    private DragItemAdapter adapter;
    private int dragFrom = -1;
    private int dragPosition;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDragListListener(DragListListener listener) {
        this.listener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        list.setLayoutManager(layout);
    }

    public void setAdapter(DragItemAdapter adapter, boolean hasFixedItemSize) {
        this.adapter = adapter;
        adapter.dragListView = this;
        // hasFixedItemSize is ignored, unlike the library, which passes it to setHasFixedSize.
        list.setAdapter(adapter);
    }

    /** Rows move only up and down here, so there is nothing to switch. */
    public void setCanDragHorizontally(boolean canDragHorizontally) {
    }

    boolean startDrag(DragItemAdapter.ViewHolder holder) {
        dragFrom = dragPosition = list.indexOfChild(holder.itemView);
        if (listener != null) listener.onItemDragStarted(dragFrom);
        return true;
    }

    /** While a drag runs, the gesture is handled here and not by the rows. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dragFrom < 0) return super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float y = event.getY() - list.getTop() + list.getScrollY();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (i != dragPosition && y >= row.getTop() && y < row.getBottom()) {
                    adapter.mItemList.add(i, adapter.mItemList.remove(dragPosition));
                    View dragged = list.getChildAt(dragPosition);
                    list.removeViewAt(dragPosition);
                    list.addView(dragged, i);
                    dragPosition = i;
                    break;
                }
            }
            if (listener != null) listener.onItemDragging(dragPosition, event.getX(), event.getY());
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            int from = dragFrom;
            dragFrom = -1;
            // The adapter hears of the reorder only here at the drop, unlike the library, which
            // notifies each move as it happens.
            adapter.notifyDataSetChanged();
            if (listener != null) listener.onItemDragEnded(from, dragPosition);
        }
        return true;
    }
}
