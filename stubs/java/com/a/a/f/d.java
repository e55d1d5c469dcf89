/*
 * Stand-in for the outside HTTP library (com.a.a): the listener of a queued request, called on the
 * main looper with start a(what), success a(what, response), failure b(what, response), finish b(what).
 */
package com.a.a.f;

public interface d<T> {
    void a(int what);

    void a(int what, i<T> response);

    void b(int what, i<T> response);

    void b(int what);
}
