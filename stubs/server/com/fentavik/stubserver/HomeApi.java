/*
 * Server stand-in (see StubServer): the endpoints of the home tab, selected articles, the information centre and search.
 */
package com.fentavik.stubserver;

class HomeApi {
    static void register(StubServer server) {
    }
}
