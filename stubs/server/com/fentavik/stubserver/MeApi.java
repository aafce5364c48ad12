/*
 * Server stand-in (see StubServer): the endpoints of the profile, personal page, settings, feedback, about and business cards.
 */
package com.fentavik.stubserver;

class MeApi {
    static void register(StubServer server) {
    }
}
