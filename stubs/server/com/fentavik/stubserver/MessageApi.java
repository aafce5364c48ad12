/*
 * Server stand-in (see StubServer): the endpoints of messages, appraisals and last talks.
 */
package com.fentavik.stubserver;

class MessageApi {
    static void register(StubServer server) {
    }
}
