/*
 * Server stand-in (see StubServer): the endpoints of online and offline activities.
 */
package com.fentavik.stubserver;

class OnlineApi {
    static void register(StubServer server) {
    }
}
