/*
 * Stand-in for the outside HTTP library (com.a.a): a response, whose b() is the body, or the error
 * text of a failed request.
 */
package com.a.a.f;

public class i<T> {
    private final T body;

    public i(T body) {
        this.body = body;
    }

    public T b() {
        return body;
    }
}
