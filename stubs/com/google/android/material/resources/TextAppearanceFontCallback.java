// Stand-in for com.google.android.material.resources.TextAppearanceFontCallback (kind picks the owner's role).
package com.google.android.material.resources;

public class TextAppearanceFontCallback {
    public final int kind;
    public final Object owner;

    public TextAppearanceFontCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
