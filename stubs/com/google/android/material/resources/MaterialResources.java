// Stand-in for com.google.android.material.resources.MaterialResources.getColorStateList.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class MaterialResources {
    /**
     * Ignores context, while the library resolves resource ids through AppCompatResources first.
     */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        return attributes.getColorStateList(index);
    }
}
