/*
 * Watches an edit field of EnterWorkingtimeFragment and, after each edit, enables or disables a
 * save button according to kind. Kind 0 guards the attachment-name save button; any other kind
 * guards the abbreviations save button. Only afterTextChanged acts, and each button update is
 * skipped while owner.V is null.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import quanovex.ae.worktimetracker.R;

public final class TextChangeWatcher implements TextWatcher {
    public final EnterWorkingtimeFragment owner;
    public final int kind;

    public TextChangeWatcher(EnterWorkingtimeFragment owner, int kind){
        super();
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable text) {
        switch(kind) {
            case 0:{
                if(owner.V != null) {
                    // an attachment name must not be blank or start with a dot
                    boolean invalidName = text.toString().trim().length() == 0
                            || text.toString().trim().charAt(0) == '.';
                    if (invalidName)
                        owner.V.findViewById(R.id.button_save_attachment_name).setEnabled(false);
                    else
                        owner.V.findViewById(R.id.button_save_attachment_name).setEnabled(true);
                }
                break;
            }
            default:{
                // Empty or whitespace-only text disables the button; unlike kind 0, a leading dot
                // is accepted here.
                if(text.toString().equals("") || text.toString().trim().length() == 0) {
                    if(owner.V != null)
                    owner.V.findViewById(R.id.button_save_abbreviations).setEnabled(false);
                    return;
                }
                if(owner.V != null)
                owner.V.findViewById(R.id.button_save_abbreviations).setEnabled(true);
            }
        }
    }
};
