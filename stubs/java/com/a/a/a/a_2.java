/*
 * Stand-in for the shrunk asynchronous HTTP client: a(url, handler) makes a GET with
 * java.net.HttpURLConnection on a worker thread and hands the status, headers and body to the
 * handler on the main thread; a non-2xx status or an I/O error goes to its failure method.
 * a(boolean) cancels every request in flight, so that none of them reaches its handler.
 */
package com.a.a.a;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class a_2 {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request> inFlight = new HashSet<Request>();

    /** GET of url; the response goes to handler on the main thread. */
    public void a(String url, c handler) {
        Request request = new Request(url, handler);
        synchronized (inFlight) {
            inFlight.add(request);
        }
        new Thread(request, "http-get").start();
    }

    /** Cancels every request in flight; with mayInterruptIfRunning their connections are closed. */
    public void a(boolean mayInterruptIfRunning) {
        synchronized (inFlight) {
            for (Request request : inFlight) {
                request.cancelled = true;
                HttpURLConnection connection = request.connection;
                if (mayInterruptIfRunning && connection != null) {
                    connection.disconnect();
                }
            }
            inFlight.clear();
        }
    }

    private class Request implements Runnable {
        private final String url;
        private final c handler;
        volatile boolean cancelled;
        volatile HttpURLConnection connection;

        Request(String url, c handler) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public void run() {
            int status = 0;
            Header[] headers = new Header[0];
            byte[] body = null;
            Throwable error = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                headers = headersOf(connection);
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? new byte[0] : readAll(in);
                if (status < 200 || status >= 300) {
                    error = new IOException("HTTP status " + status);
                }
            } catch (IOException e) {
                error = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            deliver(status, headers, body, error);
        }

        private void deliver(final int status, final Header[] headers, final byte[] body, final Throwable error) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (inFlight) {
                        inFlight.remove(Request.this);
                    }
                    if (cancelled) {
                        return;
                    }
                    if (error == null) {
                        handler.a(status, headers, body);
                    } else {
                        handler.a(status, headers, body, error);
                    }
                }
            });
        }
    }

    private static Header[] headersOf(HttpURLConnection connection) {
        List<Header> headers = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(new BasicHeader(field.getKey(), value));
                }
            }
        }
        return headers.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
