/*
 * Stand-in for the outside HTTP library (com.a.a): the request methods.
 */
package com.a.a;

public enum t {
    GET, POST
}
