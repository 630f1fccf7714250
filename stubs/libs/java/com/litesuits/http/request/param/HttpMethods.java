// Stand-in for LiteHttp's HttpMethods, written for this project (no registry serves LiteHttp).
package com.litesuits.http.request.param;

public enum HttpMethods {
    Get, Post
}
