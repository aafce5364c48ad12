/*
 * Server stand-in (see StubServer): the endpoints of video docking.
 */
package com.fentavik.stubserver;

class VideoApi {
    static void register(StubServer server) {
    }
}
