/*
 * Runs one HTTP request through the loopj AsyncHttpClient and passes its outcome to a
 * CallbackHttpAsyncTask, with an optional response cache keyed by cacheName. A caller builds it
 * with a URL, params and an HttpMethod, may chain setCache, then calls excute(callback). Any
 * cached body goes to onCache synchronously first; then excute() encodes the URL and dispatches on
 * the method to one of five private senders. Each sender builds a fresh client and a handler that
 * caches a 200 response and relays success, failure and progress unless onCancel has set the
 * cancel flag.
 */
package com.telneno.thairadioplusplus.asynctask.http;

import android.app.Activity;

import com.telneno.appbase.AppSetting;
import com.telneno.thairadioplusplus.asynctask.BaseAsyntask;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

public class HttpAsynctask extends BaseAsyntask {
    /**
     * Sent as the request body by POST, PUT and POST_IMAGE; GET and DELETE ignore it.
     */
    private RequestParams params;
    private String url;
    private HttpMethod method;
    /**
     * Set by excute(callback). It stays null when excute() is called directly, and every handler
     * checks for null before relaying.
     */
    private CallbackHttpAsyncTask callbackHttpAsyncTask;
    private Activity mActivity;
    private AsyncHttpClient client;
    /**
     * Read only by the handlers: it stops callbacks from being relayed but does not abort the
     * request itself.
     */
    private boolean isCancelRequest = false;

    /**
     * method must not be null, because the switch in excute() throws on a null enum.
     */
    public HttpAsynctask(Activity mActivity, String url, RequestParams requestParams, HttpMethod method) {
        this.mActivity = mActivity;
        this.url = url;
        this.params = requestParams;
        this.method = method;
    }

    /**
     * Returns this so the call can be chained between the constructor and excute. The name goes
     * through changeCacheName on both read and write, so the same string always maps to the same
     * key.
     */
    public HttpAsynctask setCache(String cacheName) {
        this.cacheName = cacheName;
        return this;
    }

    public void excute(CallbackHttpAsyncTask callbackHttpAsyncTask) {
        this.callbackHttpAsyncTask = callbackHttpAsyncTask;
        // Without a cache name or a configured DualCache, the lookup is skipped and the request
        // goes straight to the network.
        if (cacheName != null && AppSetting.getDualCache() != null) {
            long start = System.currentTimeMillis();
            String cache = AppSetting.getDualCache().get(changeCacheName(this.cacheName));
            long end = System.currentTimeMillis();
            // A hit does not replace the request. The callback gets onCache now and onSuccess or
            // onFailure later, so it can show stored data and then refresh it. The start and end
            // times measure only the cache read.
            if (cache != null) {
                callbackHttpAsyncTask.onCache(cache, start, end, end - start);
            }
        }
        excute();
    }

    /**
     * Can be called on its own to fire the request without a callback; a 200 response is still
     * cached. The encoding replaces url in place, but no replacement string contains a character
     * from the list, so calling it again leaves the URL unchanged.
     */
    public void excute() {
        // Percent-encode characters that are not allowed in a URL
        url = url.replace(" ", "%20")
                .replace("\"", "%22")
                .replace("#", "%23")
                .replace("{", "%7B")
                .replace("}", "%7D")
                .replace("<", "%3C")
                .replace(">", "%3E")
                .replace("\n", "%0A")
                .replace("|", "%7C");
        // There is no default branch; each HttpMethod constant has its own case.
        switch (method) {
            case GET:
                GET();
                break;
            case POST:
                POST();
                break;
            case PUT:
                PUT();
                break;
            case DELETE:
                DELETE();
                break;
            case POST_IMAGE:
                POST_IMAGE();
                break;
        }
    }

    private void GET() {
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        // Zero retries means the request is tried once. The other senders use the same call but
        // with 5000 instead of 30000 as the second argument.
        client.setMaxRetriesAndTimeout(0, 30000);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is cached before the cancel check, so a cancelled request still updates
                // the cache; new String decodes with the platform default charset.
                loadCache(responseBody == null ? null : new String(responseBody), statusCode);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onSuccess(statusCode, headers, responseBody);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onFailure(statusCode, headers, errorResponse, error);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // The library's own progress handling runs first, and then progress is relayed.
                super.onProgress(bytesWritten, totalSize);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onProgress(bytesWritten, totalSize);
                }
            }
        });
    }

    private void POST() {
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.setMaxRetriesAndTimeout(0, 5000);
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An exception from caching or from the callback's onSuccess is reported through
                // onFailure.
                try {
                    loadCache(responseBody == null ? null : new String(responseBody), statusCode);
                    if (!isCancelRequest && callbackHttpAsyncTask != null) {
                        callbackHttpAsyncTask.onSuccess(statusCode, headers, responseBody);
                    }
                } catch (Exception e) {
                    if (!isCancelRequest && callbackHttpAsyncTask != null) {
                        // The response body is passed as the error body together with the thrown
                        // exception, so the callback gets both the status and the cause.
                        callbackHttpAsyncTask.onFailure(statusCode, headers, responseBody, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onFailure(statusCode, headers, errorResponse, error);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onProgress(bytesWritten, totalSize);
                }
            }
        });
    }

    /**
     * Mirrors POST but has no try/catch, so an exception thrown from caching or from the
     * callback's onSuccess is not turned into onFailure.
     */
    private void PUT() {
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.setMaxRetriesAndTimeout(0, 5000);
        client.put(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadCache(responseBody == null ? null : new String(responseBody), statusCode);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onSuccess(statusCode, headers, responseBody);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onFailure(statusCode, headers, errorResponse, error);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onProgress(bytesWritten, totalSize);
                }
            }
        });
    }

    private void DELETE() {
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.setMaxRetriesAndTimeout(0, 5000);
        // Like GET, sends no params; only the URL identifies the target.
        client.delete(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadCache(responseBody == null ? null : new String(responseBody), statusCode);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onSuccess(statusCode, headers, responseBody);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onFailure(statusCode, headers, errorResponse, error);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onProgress(bytesWritten, totalSize);
                }
            }
        });
    }

    private void POST_IMAGE() {
        client = new AsyncHttpClient();
        client.setTimeout(30000);
        client.setMaxRetriesAndTimeout(0, 5000);
        // The binary handler delivers raw bytes to onSuccess, and those bytes are still decoded to
        // a String for caching, as the text responses are.
        client.post(url, params, new BinaryHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadCache(responseBody == null ? null : new String(responseBody), statusCode);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onSuccess(statusCode, headers, responseBody);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onFailure(statusCode, headers, errorResponse, error);
                }
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                if (!isCancelRequest && callbackHttpAsyncTask != null) {
                    callbackHttpAsyncTask.onProgress(bytesWritten, totalSize);
                }
            }
        });
    }

    /**
     * Sets the flag that every handler checks; the client keeps running, and a successful response
     * is still cached. Nothing clears the flag, so an instance stays silent once cancelled.
     */
    public void onCancel() {
        isCancelRequest = true;
    }
}
