/*
 * Server stand-in (see StubServer): the endpoints of articles, notices, the service mall and the hall entries.
 */
package com.fentavik.stubserver;

class CityApi {
    static void register(StubServer server) {
    }
}
