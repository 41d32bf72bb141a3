// Stand-in for com.woxthebox.draglistview.DragItemAdapter: a RecyclerView adapter over mItemList whose rows can be dragged by their handle.
package com.woxthebox.draglistview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class DragItemAdapter extends RecyclerView.Adapter {
    public List mItemList;
    DragListView dragListView;

    /** Keeps the list itself, so a drag reorders the caller's list. */
    public void setItemList(List itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public abstract long getUniqueItemId(int position);

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.dragAdapter = this;
    }

    public abstract static class ViewHolder extends RecyclerView.ViewHolder {
        DragItemAdapter dragAdapter;

        /** A touch on the handle view starts a drag; a tap or long press on the row goes to onItemClicked / onItemLongClicked. */
        public ViewHolder(View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            itemView.setOnClickListener(this::onItemClicked);
            itemView.setOnLongClickListener(this::onItemLongClicked);
            // dragOnLongPress is ignored: a touch down on the handle always starts the drag,
            // whereas the library waits for a long press when the flag is true.
            itemView.findViewById(handleResId).setOnTouchListener((v, event) ->
                    event.getActionMasked() == MotionEvent.ACTION_DOWN && dragAdapter != null && dragAdapter.dragListView != null
                            && dragAdapter.dragListView.startDrag(this));
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
