/*
 * Stand-in for the outside HTTP library that the SDK calls under obfuscated names (com.a.a), which
 * can't be had: p makes request queues and String requests.
 */
package com.a.a;

import com.a.a.f.g;
import com.a.a.f.h;

public class p {
    public static h a(int threads) {
        return new h(threads);
    }

    public static g a(String url, t method) {
        return new g(url, method);
    }
}
