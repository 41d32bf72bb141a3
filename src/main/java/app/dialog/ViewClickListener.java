/*
 * Debounced click handler for views of EnterWorkingtimeFragment whose action is chosen by kind.
 * Kind 0 shows the attachment menu for the tapped attachment, kind 1 deletes the row whose id is
 * the view's tag, kind 2 opens the start-time picker, and any other kind opens the end-time
 * picker. It relies on tags set on the clicked views and on the "uri" string extra of the Intent
 * reached through owner.s().
 */
package app.dialog;

import android.net.Uri;
import android.view.View;

import quanovex.ae.worktimetracker.R;

import app.data.Attachment;
import app.format.DebouncedClickListener;

public final class ViewClickListener extends DebouncedClickListener {
    public final EnterWorkingtimeFragment owner;
    public final int kind;
    public ViewClickListener(EnterWorkingtimeFragment owner, int kind){
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSingleClick(View v) {
        switch (kind) {
            case 0: {
                if(owner.s() != null && owner.V != null) {
                    // The view must carry a Boolean under is_attachment_file_available and an
                    // Attachment under tag_db_data; the unboxing cast throws if the first tag is
                    // absent.
                    boolean isAttachmentFileAvailable = (boolean) v.getTag(R.id.is_attachment_file_available);
                    Attachment a = (Attachment) v.getTag(R.id.tag_db_data);
                    // The Attachment is placed on the menu view's tag, handing the selection to
                    // whatever reads that tag later.
                    owner.V.findViewById(R.id.attachment_menu).setTag(R.id.tag_db_data, a);
                    // Open and rename are offered only when the file is available; the menu itself
                    // is shown either way.
                    if (isAttachmentFileAvailable) {
                        owner.V.findViewById(R.id.open_attachment).setVisibility(View.VISIBLE);
                        owner.V.findViewById(R.id.rename_attachment).setVisibility(View.VISIBLE);
                    } else {
                        owner.V.findViewById(R.id.open_attachment).setVisibility(View.GONE);
                        owner.V.findViewById(R.id.rename_attachment).setVisibility(View.GONE);
                    }
                    owner.V.findViewById(R.id.attachment_menu).setVisibility(View.VISIBLE);
                    owner.disablePagerSwipe();
                }
                return;
            }
            case 1: {
                // The view's plain tag must hold a Long row id, or the unboxing cast throws.
                long item_id = (long) v.getTag();
                // When this is the only pending item and a template id is set, the template id is
                // cleared before the delete.
                if (owner.pendingCount == 1 && owner.templateColumnsId > 0) {
                    owner.clearTemplateId();
                }
                // Deletes through the ContentResolver at the URI from the Intent's "uri" extra,
                // filtering on _id; item_id is a long, so the selection holds only a number.
                owner.s().getContentResolver().delete(Uri.parse(owner.s().getIntent().getExtras().getString("uri")), "_id=" + item_id, null);
                return;
            }
            case 2:{
                owner.showTimePickerDialogStart(v);
                return;
            }
            default:{
                owner.showTimePickerDialogEnd(v);
            }
        }
    }
};
