package app.format;

import android.text.InputFilter;
import android.text.Spanned;

public final class FileNameInputFilter
    implements InputFilter
{

    @Override
    public final CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l)
    {
        // Input is dropped (by returning "") only when the whole inserted text occurs inside the
        // forbidden set; returning null keeps it as typed.
        if (charsequence != null && "|\\?*<\":>+[]/'".contains((new StringBuilder()).append("").append(charsequence).toString()))
        {
            return "";
        } else
        {
            return null;
        }
    }
}
