package com.google.android.gms.internal.ads;

import java.util.LinkedList;

public final class oo0 {
    public final LinkedList a = new LinkedList();
    public final int b;
    public final int c;
    public final ap0 d;

    public oo0(int b, int c) {
        this.b = b;
        this.c = c;
        this.d = new ap0();
    }

    // Removes entries from the head of the queue that are at least c milliseconds old
    public final void a() {
        // Stops at the first entry younger than c, so older entries behind a younger one stay
        // queued.
        while (!this.a.isEmpty()) {
            if (System.currentTimeMillis() - ((ro0) this.a.getFirst()).d < this.c) {
                return;
            }
            ap0 stats = this.d;
            stats.f++;
            stats.b.s++;
            this.a.remove();
        }
    }
}
