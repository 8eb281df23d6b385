/*
 * Registers four components with the Firebase component framework through getComponents. Each is
 * keyed by d0_2.a(X, e0_2.class) for one of the qualifiers a_2, q6.c_2, b_2 and d_2. Each declares
 * through q_2.k a dependency on the Executor under that same qualifier. Each is paired with
 * factory $a, $b, $c or $d, which reads exactly that Executor, so a qualifier and its factory must
 * change together. The four built components are passed to l_2.i as one array.
 */
package com.google.firebase.ktx;

import androidx.annotation.Keep;

import com.google.firebase.components.ComponentRegistrar;

import h9.i_2;

import java.util.List;
import java.util.concurrent.Executor;

import p9.e0_2;

import q6.a_2;
import q6.b_2;
import q6.d_2;

import r6.c_2;
import r6.d0_2;
import r6.q_2;

import v8.l_2;

@Keep
public final class FirebaseCommonKtxRegistrar implements ComponentRegistrar {
  @Override
  public List<c_2<?>> getComponents() {
    c_2<?> component = c_2.e(d0_2.a(a_2.class, e0_2.class)).b(q_2.k(d0_2.a(a_2.class, Executor.class))).f(FirebaseCommonKtxRegistrar$a.a).d();
    i_2.e(component, "builder(Qualified.qualif\u2026cher()\n    }\n    .build()");
    // q6.c_2 is written in full because c_2 in this file is the imported r6.c_2 component type.
    c_2<?> component2 = c_2.e(d0_2.a(q6.c_2.class, e0_2.class)).b(q_2.k(d0_2.a(q6.c_2.class, Executor.class))).f(FirebaseCommonKtxRegistrar$b.a).d();
    i_2.e(component2, "builder(Qualified.qualif\u2026cher()\n    }\n    .build()");
    c_2<?> component3 = c_2.e(d0_2.a(b_2.class, e0_2.class)).b(q_2.k(d0_2.a(b_2.class, Executor.class))).f(FirebaseCommonKtxRegistrar$c.a).d();
    i_2.e(component3, "builder(Qualified.qualif\u2026cher()\n    }\n    .build()");
    c_2<?> component4 = c_2.e(d0_2.a(d_2.class, e0_2.class)).b(q_2.k(d0_2.a(d_2.class, Executor.class))).f(FirebaseCommonKtxRegistrar$d.a).d();
    i_2.e(component4, "builder(Qualified.qualif\u2026cher()\n    }\n    .build()");
    return l_2.i(new c_2<?>[]{component, component2, component3, component4});
  }
}
