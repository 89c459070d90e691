/*
 * Selects which private sender HttpAsynctask.excute() runs.
 */
package com.telneno.thairadioplusplus.asynctask.http;

public enum HttpMethod {
    GET, POST, DELETE, PUT, POST_IMAGE
}
