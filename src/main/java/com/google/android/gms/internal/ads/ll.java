/*
 * Declares a binder interface, because it extends IInterface. Most of its calls take two strings,
 * a zzl request parcel, a wrapped object, a typed listener and an ik binder, while some also take
 * a zzq size parcel or zzbek options. The rest check a wrapped object, take one string, or return
 * a ClientInfo or zzbqq.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

import adclient.ClientInfo;
import dynamic.ObjectHolder;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface ll extends IInterface {
    void B1(IObjectWrapper wrapper, String text, Bundle first, Bundle second, zzq sizeParcel, nl listener);

    /**
     * B2 and m3 have identical parameter lists, as do H3 and M2.
     */
    void B2(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, il listener, ik binder);

    void H3(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, cl listener, ik binder, zzq sizeParcel);

    void M2(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, cl listener, ik binder, zzq sizeParcel);

    /**
     * U, a0 and l2 each answer a yes-or-no question about one wrapped or held object.
     */
    boolean U(IObjectWrapper wrapper);

    void W0(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, al listener, ik binder);

    boolean a0(IObjectWrapper wrapper);

    ClientInfo b();

    /**
     * d2 differs from t1 only by its extra zzbek argument.
     */
    void d2(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, gl listener, ik binder, zzbek options);

    void e3(String text);

    zzbqq f();

    zzbqq h();

    void i1(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, el listener, ik binder);

    boolean l2(ObjectHolder holder);

    void m3(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, il listener, ik binder);

    void t1(String text, String extra, zzl requestParcel, IObjectWrapper wrapper, gl listener, ik binder);
}
