// Stand-in for xUtils 2's HttpRequest (only its method enum), written for this project (no registry serves xUtils).
package com.lidroid.xutils.http.client;

public class HttpRequest {
    public enum HttpMethod { POST }
}
