package app.format;

import android.text.InputFilter;
import android.text.Spanned;

public final class FileNameInputFilter
    implements InputFilter
{

    @Override
    public final CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l)
    {
        // Forbidden characters are dropped from the inserted text, also when they come with
        // others in one paste; returning null keeps it as typed.
        String inserted = charsequence == null ? "" : charsequence.subSequence(i, j).toString();
        String kept = inserted.replaceAll("[|\\\\?*<\":>+\\[\\]/']", "");
        if (!kept.equals(inserted))
        {
            return kept;
        } else
        {
            return null;
        }
    }
}
