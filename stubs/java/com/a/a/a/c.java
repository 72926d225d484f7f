/*
 * Stand-in for the shrunk asynchronous HTTP library's response handler. The client a_2 calls
 * one of these on the main thread: a(status, headers, body) on success, the four-argument a(...)
 * on failure.
 */
package com.a.a.a;

import org.apache.http.Header;

public abstract class c {
    public abstract void a(int statusCode, Header[] headers, byte[] responseBody);

    public abstract void a(int statusCode, Header[] headers, byte[] responseBody, Throwable error);
}
