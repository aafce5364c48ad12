/*
 * Server stand-in (see StubServer): the endpoints of fairs, their talk rooms, colleges, video rooms and registrations.
 */
package com.fentavik.stubserver;

class FairApi {
    static void register(StubServer server) {
    }
}
