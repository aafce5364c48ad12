/*
 * Server stand-in (see StubServer): the upload host http://upload.example/. It hands out upload
 * tokens (/kcommon/getToken, QiNiuTokenResponse), takes the file the Qiniu stand-in posts
 * (/upload?key=&token=) and keeps it under its key, and serves it back at
 * http://upload.example/<key>, so an uploaded image's URL resolves. Also the share log
 * (/common/shareLog) that the share callback reports a completed share to.
 */
package com.fentavik.stubserver;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

class UploadApi {
    static final String DOMAIN = "http://upload.example/";

    /** Issued tokens and the key prefix each one may write. */
    private static final Map<String, String> tokens = new HashMap<>();
    /** Stored files by key. */
    static final Map<String, byte[]> files = new HashMap<>();

    static void register(final StubServer server) {
        // A face photo ("key" facePhoto) goes under its own prefix; any other image under image/.
        server.route("/kcommon/getToken", call -> {
            String user = call.requireUser();
            String prefix = ("facePhoto".equals(call.param("key")) ? "facePhoto/" : "image/") + user + "/";
            String token = "up-" + server.newId();
            tokens.put(token, prefix);
            JsonObject data = new JsonObject();
            data.addProperty("uptoken", token);
            data.addProperty("prefix", prefix);
            data.addProperty("domain", DOMAIN);
            return data;
        });
        server.route("/upload", call -> {
            String prefix = tokens.get(call.param("token"));
            if (prefix == null) {
                throw new StubServer.Failure(401, "bad token");
            }
            final String key = call.param("key");
            if (!key.startsWith(prefix) || key.length() == prefix.length()) {
                throw new StubServer.Failure(403, "key doesn't match scope");
            }
            final byte[] body = call.body;
            files.put(key, body);
            server.route("/" + key, fileCall -> files.get(key));
            JsonObject data = new JsonObject();
            data.addProperty("key", key);
            // The hash is the body's SHA-1 as 40 hex digits, unlike Qiniu, whose upload reply
            // gives the file's etag in URL-safe Base64.
            data.addProperty("hash", sha1(body));
            return data;
        });
        // A completed share is kept with its user, platform type and link.
        server.route("/common/shareLog", call -> {
            JsonObject log = new JsonObject();
            log.addProperty("id", server.newId());
            log.addProperty("userId", call.userId());
            log.addProperty("shareType", call.param("shareType"));
            log.addProperty("shareUrl", call.param("shareUrl"));
            server.table("shareLogs").add(log);
            return null;
        });
    }

    private static String sha1(byte[] bytes) {
        try {
            return String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
