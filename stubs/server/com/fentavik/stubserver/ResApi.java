/*
 * Server stand-in (see StubServer): the endpoints of the resource library and the expert, college, lab, result and demand details.
 */
package com.fentavik.stubserver;

class ResApi {
    static void register(StubServer server) {
    }
}
