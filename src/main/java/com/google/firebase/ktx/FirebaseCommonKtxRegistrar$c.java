/*
 * Component factory used through its singleton a. It reads the Executor registered under qualifier
 * b_2 from container c, passes it with a message text to i_2.e, and returns k1_2.a applied to it.
 */
package com.google.firebase.ktx;

import h9.i_2;

import java.util.concurrent.Executor;

import p9.e0_2;
import p9.k1_2;

import q6.b_2;

import r6.d0_2;
import r6.d_2;
import r6.g_2;

public final class FirebaseCommonKtxRegistrar$c<T> implements g_2 {

    public static final FirebaseCommonKtxRegistrar$c a = new FirebaseCommonKtxRegistrar$c();

    @Override
    public final e0_2 a(d_2 c) {
        Object executor = c.d(d0_2.a(b_2.class, Executor.class));
        i_2.e(executor, "c.get(Qualified.qualifie\u2026a, Executor::class.java))");
        return k1_2.a((Executor) executor);
    }
}
