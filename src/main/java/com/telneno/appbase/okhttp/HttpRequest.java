/*
 * Builds and sends one OkHttp request per instance from the settings collected by the nested
 * Builder, and delivers the outcome to listener callbacks on the activity's UI thread.
 * Construction runs execute(), which checks the settings, creates a client with the current
 * timeouts, may pass a cached JSON body to ResponseListener.cache, and then starts build() as a
 * background task. That task sends a GET, a form-encoded POST/PUT/DELETE, or a multipart upload
 * when a file is set. The enqueued call stores the response in the m-fields, and callSuccess then
 * chooses success, custom error or failure; transport and build errors go through callFailure
 * instead.
 */
package com.telneno.appbase.okhttp;

import android.app.Activity;
import android.content.Context;

import com.telneno.appbase.util.ConstantsUtils;
import com.telneno.appbase.util.ValidateUtils;
import com.nanotasks.BackgroundWork;
import com.nanotasks.Completion;
import com.nanotasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest extends BaseRequest {
    /**
     * Timeouts in seconds are static and shared by every instance. The constructor overwrites them
     * with any nonzero Builder value, so that value also applies to later requests that don't set
     * their own.
     */
    public static int connectTimeOut = 20;
    public static int writeTimeout = 20;
    public static int readTimeout = 30;
    private String key;
    private File image;
    private String url;
    private HttpMethod httpMethod;
    private HttpParams params;
    private HttpHeaders headers;
    /**
     * Codes for which errorListener replaces the normal failure callbacks. They are only checked
     * when errorListener is also set.
     */
    private Integer[] customErrorCode;
    /**
     * When non-null, only these codes count as success, in place of the 2xx rule of
     * Response.isSuccessful. For example, with 200 and 201 listed, a 204 goes to the failure path.
     */
    private Integer[] customStatusCode;
    private ResponseListener responseListener;
    private ErrorListener errorListener;
    private FailureListener failureListener;
    /**
     * An opaque object that is passed back unchanged to errorListener.failure.
     */
    private Object progress;
    private String tag;
    public boolean cache = false;
    private Activity mActivity;
    private OkHttpClient client;
    /**
     * responseData, mCode, mHeaders and mResult are written in the OkHttp callback and read later
     * by the runnable that callSuccess posts to the UI thread.
     */
    private Response responseData;
    private int mCode = 0;
    private String mResult;
    private Headers mHeaders;
    /**
     * The most recently enqueued call, kept so that Builder.disconnect can cancel it.
     */
    private Call call;

    /**
     * Copies the Builder settings and then sends at once through execute(), so building an
     * instance always starts a request.
     */
    private HttpRequest(Builder builder) {
        this.cacheName = builder.cacheName;
        this.mActivity = builder.mActivity;
        this.url = builder.url;
        this.httpMethod = builder.httpMethod;
        this.params = builder.params;
        this.headers = builder.headers;
        this.image = builder.image;
        this.key = builder.key;
        this.customStatusCode = builder.customStatusCode;
        this.customErrorCode = builder.customErrorCode;
        this.responseListener = builder.responseListener;
        this.errorListener = builder.errorListener;
        this.failureListener = builder.failureListener;
        this.progress = builder.progress;
        this.tag = builder.tag;
        this.cache = builder.cache;

        // Zero means unset and keeps the shared default. Because these fields are static, the
        // assignment changes the value for the whole class.
        if (builder.connectTimeOut != 0) this.connectTimeOut = builder.connectTimeOut;
        if (builder.writeTimeout != 0)   this.writeTimeout = builder.writeTimeout;
        if (builder.readTimeout != 0)    this.readTimeout = builder.readTimeout;

        execute();
    }

    /**
     * Run request
     **/
    public void execute() {
        // A null or empty URL is rejected first. The activity is required because every result is
        // posted with runOnUiThread and the background task is started with it.
        if (this.url == null) throw new RuntimeException("Url not null");
        if (ValidateUtils.empty(this.url)) throw new RuntimeException("Url not empty");
        if (this.mActivity == null) throw new RuntimeException("Activity not null");
        // Missing params, method and tag fall back to an empty set, GET and "". Later loops and
        // switches then need no null checks, and listeners never receive a null tag.
        if (this.params == null) this.params = new HttpParams();
        if (this.httpMethod == null) this.httpMethod = HttpMethod.GET;
        if (this.tag == null) this.tag = "";

        // A new client is created on each execute, so it uses the shared timeout values as they
        // are at this moment.
        client = new OkHttpClient.Builder().connectTimeout(connectTimeOut, TimeUnit.SECONDS).writeTimeout(writeTimeout, TimeUnit.SECONDS).readTimeout(readTimeout, TimeUnit.SECONDS).build();

        // The cache key defaults to the URL. A cached body reaches responseListener.cache only if
        // isJSONValid does not return Invalid, and a failed read is ignored.
        if (cache) {
            if (cacheName == null)
                cacheName = this.url;
            CacheLibs.initCaching(mActivity);
            CacheLibs.getObject(cacheName, new CacheLibs.addOnListenerGet() {
                @Override
                public void onSuccess(String json) {
                    if (ValidateUtils.isJSONValid(json) != ValidateUtils.JSON_TYPE.Invalid) {
                        if (responseListener != null)
                            responseListener.cache(tag, json);
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }

        // build() runs whether or not a cached value was found.
        build();
    }

    private void build() {
        // Request setup runs through nanotasks instead of on the calling thread. Any exception
        // thrown while building or enqueueing ends up in onError.
        Tasks.executeInBackground(mActivity, new BackgroundWork<Boolean>() {
            @Override
            public Boolean doInBackground() throws Exception {
                // Once a file is set with postImage, the request is always a multipart POST,
                // whatever httpMethod says.
                if (image != null) {
                    postFile();
                } else {
                    switch (httpMethod) {
                        case GET:
                            get();
                            break;
                        case DELETE:
                        case POST:
                        case PUT:
                            post(httpMethod);
                            break;
                    }
                }
                // The Boolean result is not used, because onSuccess does nothing.
                return false;
            }

        }, new Completion<Boolean>() {
            @Override
            public void onSuccess(Context context, Boolean result) {
            }

            @Override
            public void onError(Context context, Exception e) {
                // A request that cannot be built or sent is reported like a transport failure.
                callFailure(new IOException(e));
            }
        });
    }

    /**
     * A GET uses only the URL and the headers. Params are not added to the query string.
     */
    private void get() {
        Request.Builder builder = new Request.Builder();
        // addHeader keeps repeated names as separate headers instead of replacing earlier ones.
        if (this.headers != null) {
            for (HttpHeaders.HeaderValue value : this.headers.getKeyValueModels()
                    ) {
                builder.addHeader(value.getKey(), value.getValue());
            }
        }
        builder.url(this.url);
        run(builder.build());
    }

    private void post(HttpMethod httpMethod) {
        // Params become a form-urlencoded body. With no params, an empty body is still attached.
        FormBody.Builder builder = new FormBody.Builder();
        if (this.params != null) {
            for (HttpParams.PartValue value : this.params.getKeyValueModels()
                    ) {
                builder.add(value.getKey(), value.getValue());
            }

        }

        Request.Builder requestBuilder = new Request.Builder();
        if (this.headers != null) {
            for (HttpHeaders.HeaderValue value : this.headers.getKeyValueModels()
                    ) {
                requestBuilder.addHeader(value.getKey(), value.getValue());
            }
        }
        requestBuilder.url(this.url);

        // DELETE and PUT carry the same form body as POST.
        switch (httpMethod) {
            case POST:
                requestBuilder.post(builder.build());
                break;
            case PUT:
                requestBuilder.put(builder.build());
                break;
            case DELETE:
                requestBuilder.delete(builder.build());
                break;
        }

        run(requestBuilder.build());
    }

    /**
     * enqueue returns at once and OkHttp calls back on its own thread. For that reason both
     * outcomes are passed on through callFailure or callSuccess, which post to the UI thread.
     */
    private void run(Request request) {

        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseData = response;
                mCode = response.code();
                mHeaders = response.headers();
                // string() reads the whole body into memory and closes it, so the stored Response
                // cannot be read again. If it throws, the exception leaves onResponse and
                // callSuccess is not reached.
                mResult = response.body().string();
                callSuccess();
            }
        });
    }

    private void postFile() {
        // The file length is read once and used as the divisor for progress. File.length() returns
        // 0 for a missing file, which makes the percentages NaN or Infinity.
        final long totalSize = image.length();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder = builder.setType(MultipartBody.FORM);
        if (this.params != null) {
            for (HttpParams.PartValue value : this.params.getKeyValueModels()
                    ) {
                // The text params come before the file part in the multipart body.
                builder = builder.addFormDataPart(value.getKey(), value.getValue());
            }

        }

        // The file part is named by key and uses the file's own name as its filename.
        // CountingFileRequestBody reports the bytes sent through transferred.
        builder = builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key + "\"; filename=\"" + image.getName() + "\""), new CountingFileRequestBody(image, "image/*", new CountingFileRequestBody.ProgressListener() {
            public void transferred(long num) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: 512 of 2048 bytes gives 512 / 2048 * 100 = 25.0.
                        final float percent = (float) num / (float) totalSize * 100;
                        if (responseListener != null)
                            responseListener.progress(num, totalSize, percent);

                    }
                });

            }
        }));

        // Headers are added after the body is set; the order of these Request.Builder calls does
        // not matter.
        Request.Builder requestBuilder = new Request.Builder().url(this.url).post(builder.build());

        if (this.headers != null) {
            for (HttpHeaders.HeaderValue value : this.headers.getKeyValueModels()
                    ) {
                requestBuilder.addHeader(value.getKey(), value.getValue());
            }
        }

        Request request = requestBuilder.build();

        call = client.newCall(request);
        // Response handling is the same as in run().
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                responseData = response;
                mCode = response.code();
                mHeaders = response.headers();
                mResult = response.body().string();
                callSuccess();
            }
        });
    }

    /**
     * With no responseListener the failure is dropped, and failureListener and errorListener are
     * never told about transport errors. failure is also called with code 0, null headers and "",
     * so a single failure override sees both kinds of failure.
     */
    private void callFailure(final IOException e) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (responseListener != null) {
                    responseListener.onFailure(tag, e);
                    responseListener.failure(tag, 0, null, "");
                }
            }
        });
    }

    /**
     * Nothing is delivered when responseListener is null, not even to errorListener or
     * failureListener. Otherwise the order is: success check, then custom error codes, then
     * failureListener, then responseListener.failure.
     */
    private void callSuccess() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An array that is non-null but empty matches no code, so every response goes down
                // the failure path.
                if (customStatusCode != null) {
                    boolean isContain = false;
                    for (Integer integer : customStatusCode) {
                        if (responseData.code() == integer) {
                            isContain = true;
                            break;
                        }
                    }

                    if (responseListener != null) {
                        if (isContain) {
                            // On success the body is cached before the listener is notified.
                            putCaching(mResult);
                            responseListener.successfully(tag, mCode, mHeaders, mResult);
                        } else {

                            // A code listed in customErrorCode goes only to errorListener and
                            // stops there. For example, with 401 listed, a 401 response skips
                            // failureListener and responseListener.failure.
                            if (errorListener != null && customErrorCode != null) {
                                boolean isContainErr = false;
                                for (Integer integer : customErrorCode) {
                                    if (responseData.code() == integer) {
                                        isContainErr = true;
                                        break;
                                    }
                                }

                                if (isContainErr) {
                                    errorListener.failure(tag, mCode, mHeaders, mResult, progress, mActivity);
                                    return;
                                }

                            }

                            // When failureListener is set, it replaces responseListener.failure
                            // instead of being called in addition to it.
                            if (failureListener != null) {
                                failureListener.failure(tag, mCode, mHeaders, mResult);
                            } else {
                                responseListener.failure(tag, mCode, mHeaders, mResult);
                            }
                        }
                    }
                    return;
                }

                if (responseListener != null) {
                    // Without custom status codes, success means a code from 200 to 299.
                    if (responseData.isSuccessful()) {
                        putCaching(mResult);
                        responseListener.successfully(tag, mCode, mHeaders, mResult);
                    } else {

                        if (errorListener != null && customErrorCode != null) {
                            boolean isContainErr = false;
                            for (Integer integer : customErrorCode) {
                                if (responseData.code() == integer) {
                                    isContainErr = true;
                                    break;
                                }
                            }

                            if (isContainErr) {
                                errorListener.failure(tag, mCode, mHeaders, mResult, progress, mActivity);
                                return;
                            }

                        }

                        if (failureListener != null) {
                            failureListener.failure(tag, mCode, mHeaders, mResult);
                        } else {
                            responseListener.failure(tag, mCode, mHeaders, mResult);
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes only when caching is on, with the key defaulting to the URL as in execute. Bodies of
     * six characters or fewer, such as "{}", are skipped, and so is anything isJSONValid marks
     * Invalid.
     */
    private void putCaching(String responseBody) {
        if (cache) {
            if (cacheName == null)
                cacheName = url;
            if (responseBody != null && responseBody.length() > 6) {
                if (ValidateUtils.isJSONValid(responseBody) != ValidateUtils.JSON_TYPE.Invalid) {
                    CacheLibs.putObject(cacheName, responseBody);
                }
            }
        }
    }

    public enum HttpMethod {
        GET, POST, DELETE, PUT
    }

    /**
     * Collects the settings; build() creates the HttpRequest, which sends at once.
     */
    public static final class Builder {
        //for cache
        private String cacheName;
        private boolean cache = false;

        //other
        private String url;
        private Activity mActivity;
        private HttpMethod httpMethod;
        private HttpParams params;
        private HttpHeaders headers;
        private ResponseListener responseListener;
        private FailureListener failureListener;
        private ErrorListener errorListener;
        private Object progress;
        private String tag;
        private File image;
        private String key;
        /**
         * The request from the latest build(), kept for disconnect.
         */
        private HttpRequest request;
        // Type params connect server
        private int connectTimeOut = 0;
        private int writeTimeout = 0;
        private int readTimeout = 0;
        // Http code check and custom
        private Integer[] customErrorCode;
        private Integer[] customStatusCode;

        public Builder() {
        }

        /**
         * The deprecated setters behave the same as cacheName, with, load, method, params, headers
         * and callback.
         */
        @Deprecated
        public Builder withCacheName(String cacheName) {
            this.cacheName = cacheName;
            return this;
        }

        @Deprecated
        public Builder activity(Activity val) {
            mActivity = val;
            return this;
        }

        @Deprecated
        public Builder withActivity(Activity val) {
            mActivity = val;
            return this;
        }

        @Deprecated
        public Builder withUrl(String val) {
            url = val;
            return this;
        }

        @Deprecated
        public Builder url(String val) {
            url = val;
            return this;
        }

        @Deprecated
        public Builder withHttpMethod(HttpMethod val) {
            httpMethod = val;
            return this;
        }

        @Deprecated
        public Builder withParams(HttpParams val) {
            params = val;
            return this;
        }

        @Deprecated
        public Builder withHeaders(HttpHeaders val) {
            headers = val;
            return this;
        }

        @Deprecated
        public Builder withCallback(ResponseListener val) {
            responseListener = val;
            return this;
        }

        @Deprecated
        public Builder withCallback(FailureListener val) {
            failureListener = val;
            return this;
        }

        public Builder cacheName(String val) {
            cacheName = val;
            return this;
        }

        public Builder with(Activity val) {
            mActivity = val;
            return this;
        }

        public Builder load(String val) {
            url = val;
            return this;
        }

        public Builder method(HttpMethod val) {
            httpMethod = val;
            return this;
        }

        public Builder params(HttpParams val) {
            params = val;
            return this;
        }

        public Builder headers(HttpHeaders val) {
            headers = val;
            return this;
        }

        /**
         * Replaces the whole headers object with a single token header, so any headers set earlier
         * are lost, and a later headers() call drops the token. An empty token leaves headers
         * unchanged.
         */
        public Builder tokenHeader(String token) {
            if (ValidateUtils.empty(token)) {
                return this;
            }

            headers = new HttpHeaders().addPart(ConstantsUtils.KEY_HEADER_TOKEN, ConstantsUtils.VALUE_HEADER_TOKEN + token);
            return this;

        }

        /**
         * key becomes the multipart field name of the file part.
         */
        public Builder postImage(String key, File val) {
            this.key = key;
            image = val;
            return this;
        }

        public Builder callback(ResponseListener val) {
            responseListener = val;
            return this;
        }

        public Builder callback(FailureListener val) {
            failureListener = val;
            return this;
        }

        /**
         * If no codes are passed, customErrorCode becomes an empty array and errorListener never
         * fires.
         */
        public Builder withCustomErrorCallback(ErrorListener val, Object progress, Integer... solveErrorCode) {
            errorListener = val;
            this.progress = progress;
            customErrorCode = solveErrorCode;
            return this;
        }

        public Builder customErrorCallback(ErrorListener val, Object progress, Integer... solveErrorCode) {
            errorListener = val;
            this.progress = progress;
            customErrorCode = solveErrorCode;
            return this;
        }

        /**
         * This overload leaves customErrorCode unchanged, so errorListener fires only if codes
         * were set by another call.
         */
        public Builder withCustomErrorCallback(ErrorListener val, Object progress) {
            errorListener = val;
            this.progress = progress;
            return this;
        }

        public Builder customErrorCallback(ErrorListener val, Object progress) {
            errorListener = val;
            this.progress = progress;
            return this;
        }

        /**
         * If no codes are passed, the array is empty and no response counts as success.
         */
        public Builder withStatusCode(Integer... code) {
            customStatusCode = code;
            return this;
        }

        public Builder customStatusCode(Integer... code) {
            customStatusCode = code;
            return this;
        }

        public Builder tag(int val) {
            tag = String.valueOf(val);
            return this;
        }

        public Builder tag(String val) {
            tag = val;
            return this;
        }

        public Builder connectTimeOut(int val) {
            connectTimeOut = val;
            return this;
        }

        public Builder writeTimeout(int val) {
            writeTimeout = val;
            return this;
        }

        public Builder readTimeOut(int val) {
            readTimeout = val;
            return this;
        }

        public Builder cache() {
            cache(true);
            return this;
        }

        public Builder cache(boolean val) {
            cache = val;
            return this;
        }

        /**
         * Each call creates and sends a new request. Only the latest one is kept for disconnect.
         */
        public HttpRequest build() {
            request = new HttpRequest(this);
            return request;
        }

        /**
         * Cancels only the latest call. OkHttp reports a cancelled enqueued call through
         * onFailure, so listeners receive onFailure and failure. If the call has not been enqueued
         * yet, nothing is cancelled.
         */
        public void disconnect() {
            if (request != null && request.call != null) request.call.cancel();
        }
    }
}
