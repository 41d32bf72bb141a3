/*
 * Holds typefaces loaded from asset font files, or, in its other forms, acts as a builder whose
 * Object fields carry ads components for the kz interface. The Context constructor fills ten slots
 * with Typefaces, and getInstance keeps one such instance per process. The other two constructors
 * store components that b() later casts and passes to a new xu. Which constructor made an instance
 * therefore decides what each field holds and whether b() can succeed.
 */
package app.format;

import android.content.Context;
import android.graphics.Typeface;

import backoff.BackoffFactory;

import com.google.android.gms.internal.ads.cn0;
import com.google.android.gms.internal.ads.cy;
import com.google.android.gms.internal.ads.do0;
import com.google.android.gms.internal.ads.gq0;
import com.google.android.gms.internal.ads.hh0;
import com.google.android.gms.internal.ads.hq0;
import com.google.android.gms.internal.ads.kz;
import com.google.android.gms.internal.ads.mm0;
import com.google.android.gms.internal.ads.mz;
import com.google.android.gms.internal.ads.pj;
import com.google.android.gms.internal.ads.qp0;
import com.google.android.gms.internal.ads.qq;
import com.google.android.gms.internal.ads.sm;
import com.google.android.gms.internal.ads.su;
import com.google.android.gms.internal.ads.v10;
import com.google.android.gms.internal.ads.w40;
import com.google.android.gms.internal.ads.xu;
import com.google.android.gms.internal.ads.y20;
import com.google.android.gms.internal.ads.zw;
import com.google.android.gms.internal.ads.zzcag;

import common.ComponentUtils;

public final class FontComponent
    implements kz
{

    /**
     * Guarded by the class lock in getInstance; set once, then returned to every caller.
     */
    public static FontComponent instance;
    /**
     * Final, and set by each of the three constructors; it is the only slot the su constructor
     * fills.
     */
    public final Object avenirBook;
    public Object avenirBookOblique;
    public Object avenirHeavy;
    public Object avenirNextCondensed;
    public Object avenirNextCondensedDemiBold;
    public Object avenirNextCondensedMedium;
    public Object avenirNextCondensedMediumItalic;
    public Object robotoCondensedBold;
    public Object robotoCondensedLight;
    public Object robotoCondensedRegular;

    public FontComponent(Context context)
    {
        // Each createFromAsset reads its file from the assets folder; a missing file makes the
        // whole construction fail.
        avenirBook = Typeface.createFromAsset(context.getAssets(), "avenir_book.ttf");
        avenirBookOblique = Typeface.createFromAsset(context.getAssets(), "avenir_book_oblique.ttf");
        avenirHeavy = Typeface.createFromAsset(context.getAssets(), "avenir_heavy.ttf");
        avenirNextCondensed = Typeface.createFromAsset(context.getAssets(), "avenir_next_condensed_regular.ttf");
        avenirNextCondensedMedium = Typeface.createFromAsset(context.getAssets(), "avenir_next_condensed_medium.ttf");
        avenirNextCondensedMediumItalic = Typeface.createFromAsset(context.getAssets(), "avenir_next_condensed_medium_italic.ttf");
        avenirNextCondensedDemiBold = Typeface.createFromAsset(context.getAssets(), "avenir_next_condensed_demi_bold.ttf");
        robotoCondensedLight = Typeface.createFromAsset(context.getAssets(), "roboto_condensed_light.ttf");
        robotoCondensedRegular = Typeface.createFromAsset(context.getAssets(), "roboto_condensed_regular.ttf");
        robotoCondensedBold = Typeface.createFromAsset(context.getAssets(), "roboto_condensed_bold.ttf");
    }

    /**
     * Every other slot stays null until it is assigned elsewhere.
     */
    public FontComponent(su suComponent)
    {
        avenirBook = suComponent;
    }

    /**
     * The Context is stored in robotoCondensedLight, and robotoCondensedBold is never assigned, so
     * it stays null.
     */
    public FontComponent(v10 v10Component, sm smComponent, qp0 qp0Component, do0 do0Component, zzcag zzcagComponent, hq0 hq0Component, gq0 gq0Component, Context context, qq qqComponent)
    {
        avenirBook = v10Component;
        avenirBookOblique = smComponent;
        avenirHeavy = qp0Component;
        avenirNextCondensed = do0Component;
        avenirNextCondensedMedium = zzcagComponent;
        avenirNextCondensedMediumItalic = hq0Component;
        avenirNextCondensedDemiBold = gq0Component;
        robotoCondensedLight = context;
        robotoCondensedRegular = qqComponent;
    }

    /**
     * Uses the application context so the singleton holds no activity; once the instance exists,
     * the context passed on later calls is ignored.
     */
    public static FontComponent getInstance(Context context)
    {
        FontComponent fontcomponent;
        synchronized (FontComponent.class)
        {
            if (instance == null)
            {
                instance = new FontComponent(context.getApplicationContext());
            }
            fontcomponent = instance;
        }
        return fontcomponent;
    }

    // Checks that the required parts are set and builds the ads component.
    public final xu b()
    {
        // Each slot is cast to its checked type before the check, so a slot holding another type,
        // such as a Typeface from the Context constructor, throws ClassCastException here.
        ComponentUtils.checkRequirement((y20)avenirNextCondensed, y20.class);
        ComponentUtils.checkRequirement((mz)avenirNextCondensedMedium, mz.class);
        ComponentUtils.checkRequirement((hh0)avenirNextCondensedMediumItalic, hh0.class);
        ComponentUtils.checkRequirement((cy)avenirNextCondensedDemiBold, cy.class);
        // A null slot is filled with a new hh0(22), which stays in the field and is reused by
        // later calls.
        if ((hh0)robotoCondensedLight == null)
        {
            robotoCondensedLight = new hh0(22);
        }
        ComponentUtils.checkRequirement((zw)robotoCondensedRegular, zw.class);
        ComponentUtils.checkRequirement((w40)robotoCondensedBold, w40.class);
        // Arguments follow a different order from the fields: robotoCondensedLight is passed
        // before avenirNextCondensedMediumItalic, and a new BackoffFactory(5) and pj(null) are
        // created on each call.
        return new xu((su)avenirBook, (zw)robotoCondensedRegular, (w40)robotoCondensedBold, new BackoffFactory(5), new pj(null), (y20)avenirNextCondensed, (mz)avenirNextCondensedMedium, (hh0)robotoCondensedLight, (hh0)avenirNextCondensedMediumItalic, (cy)avenirNextCondensedDemiBold, (cn0)avenirBookOblique, (mm0)avenirHeavy);
    }
}
