/*
 * Covers image upload and sharing for the first seed user against the stub server. The upload test
 * writes two small files, hands them to the upload tool with a listener that collects either the
 * URLs or a failure marker, waits for any callback, then downloads each URL and compares bytes.
 * The share test picks an item from the share chooser dialog and checks both the share that was
 * made and the new row the server logged.
 */
package com.fentavik.media;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.fentavik.imageupload.ImageUploadTool;
import com.fentavik.imageupload.UploadListener;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.utils.ShareHelper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import cn.sharesdk.onekeyshare.OnekeyShare;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadAndShareTest {
    /**
     * Used by the share test to count shareLogs rows before and after.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
    }

    @Test
    public void uploadedImagesAreStoredUnderKeysOfTheirOwnAndTheirUrlsResolve() throws Exception {
        ArrayList<File> files = new ArrayList<>();
        for (String name : new String[]{"a", "b"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
            // Each file's content is its own name, so the two differ and swapped URLs would fail
            // the byte comparison below.
            Files.write(file.toPath(), name.getBytes(StandardCharsets.UTF_8));
            files.add(file);
        }
        final ArrayList<String> urls = new ArrayList<>();
        ImageUploadTool.getInstance().uploadFiles(files, null, false, new UploadListener() {
            @Override
            public void completes(ArrayList<String> uploaded) {
                urls.addAll(uploaded);
            }

            @Override
            public void facePhotoComplete(String url) {
            }

            @Override
            public void fail() {
                // A marker so waitFor also stops on failure; the size assertion then prints the
                // list.
                urls.add("failed");
            }
        });
        // Stops on the first callback of either kind.
        Screens.waitFor(() -> !urls.isEmpty());
        assertEquals(urls.toString(), 2, urls.size());
        OkHttpClient client = new OkHttpClient();
        // URLs are checked in the order the files were given, so the test also requires the
        // uploaded list to keep that order.
        for (int i = 0; i < 2; i++) {
            assertTrue(urls.get(i), urls.get(i).startsWith("http://upload.example/image/u1001/"));
            try (Response response = client.newCall(new Request.Builder().url(urls.get(i)).build()).execute()) {
                assertArrayEquals(Files.readAllBytes(files.get(i).toPath()), response.body().bytes());
            }
        }
    }

    @Test
    public void aShareToAPlatformIsKeptAndLoggedWithItsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The row count is taken first so the new row is found at index logs, whatever the table
        // already held.
        int logs = server.table("shareLogs").size();
        ShareHelper.share(activity, "成果分享", "一项新成果", "http://www.portal.example/tecInfo/12", "http://upload.example/default.jpg");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item at index 1 maps to the platform asserted below and to share type 5 in the log.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs what the click posted; settle then waits for the log request to reach the
        // server.
        Screens.settle();

        assertEquals("WechatMoments", OnekeyShare.getLastShare().getPlatform());
        assertEquals("成果分享", OnekeyShare.getLastShare().getTitle());
        assertEquals(logs + 1, server.table("shareLogs").size());
        JsonObject log = server.table("shareLogs").get(logs).getAsJsonObject();
        assertEquals("5", log.get("shareType").getAsString());
        assertEquals("http://www.portal.example/tecInfo/12", log.get("shareUrl").getAsString());
        assertEquals("u1001", log.get("userId").getAsString());
    }
}
