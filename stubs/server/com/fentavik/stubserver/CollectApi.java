/*
 * Server stand-in (see StubServer): the endpoints of the collection screen.
 */
package com.fentavik.stubserver;

class CollectApi {
    static void register(StubServer server) {
    }
}
