/*
 * Builds, for two selections, stepwise lists of kl1(total, own value) pairs. Each slot's member
 * values are sorted, then advanced one at a time in the order of their normalised log-scale
 * midpoints. The combined total is recorded after every step.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import collect.MultimapBuilders;

public final class ll1 extends nl1 {
    public ll1(d10 source, int i) {
        super(source, new int[]{i});
    }

    public ll1(d10 source, int[] indices, List list) {
        super(source, indices);
        xv0.r(list);
    }

    /**
     * Only selections[0] and [1] are read, so the array needs at least two entries. A null or
     * single-member selection has no builder and yields xv0.t().
     */
    public static rw0 c(gm1[] selections) {
        uv0 builder;
        ArrayList builders = new ArrayList();
        for (int i = 0; i < 2; i++) {
            gm1 selection = selections[i];
            if (selection == null || selection.b.length <= 1) {
                builder = null;
            } else {
                builder = new uv0();
                builder.f(new kl1(0L, 0L));
            }
            builders.add(builder);
        }
        long[][] values = new long[2][];
        for (int i2 = 0; i2 < 2; i2++) {
            gm1 selection = selections[i2];
            if (selection == null) {
                values[i2] = new long[0];
            } else {
                int[] members = selection.b;
                values[i2] = new long[members.length];
                for (int i3 = 0; i3 < members.length; i3++) {
                    long value = selection.a.a(members[i3]).g;
                    // A value of -1 is stored as 0, and sorting makes each slot only step upward.
                    values[i2][i3] = value == -1 ? 0L : value;
                }
                Arrays.sort(values[i2]);
            }
        }
        int[] positions = new int[2];
        long[] current = new long[2];
        for (int i4 = 0; i4 < 2; i4++) {
            current[i4] = values[i4].length == 0 ? 0L : values[i4][0];
        }
        e(builders, current);
        nw0 multimap = MultimapBuilders.treeKeys(qw0.b()).arrayListValues().build();
        for (int i5 = 0; i5 < 2; i5++) {
            int length = values[i5].length;
            // Example: slot 0 [100,400] gives key 0.5, and slot 1 [100,200,800] gives keys 1/6 and
            // 2/3. The steps are [100,100], [100,200], [400,200] and [400,800], and doubling then
            // records [800,1600] with total 2400.
            if (length > 1) {
                double[] logs = new double[length];
                for (int i6 = 0; i6 < logs.length; i6++) {
                    long[] row = values[i5];
                    logs[i6] = row[i6] == -1 ? 0.0d : Math.log(row[i6]);
                }
                int last = logs.length - 1;
                double range = logs[last] - logs[0];
                // A zero range, meaning all values are equal, puts every key at 1.0.
                for (int i7 = 0; i7 < last; i7++) {
                    double left = logs[i7];
                    double sum = logs[i7 + 1] + left;
                    // Position of the midpoint between neighbouring log values, normalised to the full range
                    multimap.d(range == 0.0d ? 1.0d : ((sum * 0.5d) - logs[0]) / range, i5);
                }
            }
        }
        xv0 order = xv0.r(multimap.a());
        for (int i8 = 0; i8 < order.size(); i8++) {
            int index = ((Integer) order.get(i8)).intValue();
            // A slot with n values has n-1 keys, so its position never passes its last value.
            int next = positions[index] + 1;
            positions[index] = next;
            current[index] = values[index][next];
            e(builders, current);
        }
        // Only slots that have a builder are doubled before the final record.
        for (int i10 = 0; i10 < 2; i10++) {
            if (builders.get(i10) != null) {
                long previous = current[i10];
                current[i10] = previous + previous;
            }
        }
        e(builders, current);
        uv0 result = new uv0();
        for (int i11 = 0; i11 < builders.size(); i11++) {
            uv0 entry = (uv0) builders.get(i11);
            result.f(entry == null ? xv0.t() : entry.g());
        }
        return result.g();
    }

    /**
     * Sums both slots, then appends kl1(total, own value) to each non-null builder, so the entries
     * from one step share a total.
     */
    public static void e(ArrayList builders, long[] current) {
        long total = 0;
        for (int i = 0; i < 2; i++) {
            total += current[i];
        }
        for (int i2 = 0; i2 < builders.size(); i2++) {
            rv0 builder = (uv0) builders.get(i2);
            if (builder != null) {
                builder.a(new kl1(total, current[i2]));
            }
        }
    }
}
