/*
 * Only stores the HttpClient it is given and offers no other members.
 */
package com.melvavio.one.lib.network.request;

import com.melvavio.one.lib.network.http.core.HttpClient;

public class RequestFactory {

    private HttpClient httpClient;

    public RequestFactory(HttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
