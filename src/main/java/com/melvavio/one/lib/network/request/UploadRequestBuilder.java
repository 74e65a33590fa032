/*
 * Stores the HttpClient it is given and has no other members or methods.
 */
package com.melvavio.one.lib.network.request;

import com.melvavio.one.lib.network.http.core.HttpClient;

public class UploadRequestBuilder {

    private HttpClient httpClient;

    public UploadRequestBuilder(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
