/*
 * Tests push alias handling and chat file messages against the stub server. setUp starts the
 * server and logs out, so each test logs in only when it needs a user. The alias test checks the
 * log written at login, then feeds the receiver an error result and steps the clock to see when
 * the alias is set again. The file tests send an attachment that points at the stub's file store
 * and check the row text, the saved bytes, the view intent and the download button's label.
 */
package com.fentavik.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.fentavik.R;
import com.fentavik.activity.card.PersonalIndexActivity;
import com.fentavik.haixia.MyJPushMessageReceiver;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velmetia.middleplugin.nim.session.activity.FileDownloadActivity;
import com.velmetia.middleplugin.utils.FileDirUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push service's alias results reaching MyJPushMessageReceiver, and a chat file: downloaded
 * and opened from its row in the chat, and a broken link on the file download screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndFileTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logOut();
    }

    @Test
    public void aliasResultsReachTheReceiverAndATimedOutAliasIsSetAgain() {
        Screens.logIn("13800000001", "abc123", 1);
        // Logging in sets the alias to the user id, and the result is logged with error code 0.
        assertTrue(ShadowLog.getLogsForTag("TagAliasOperatorHelper").stream()
                .anyMatch(item -> item.msg.equals("alias u1001 errorCode 0")));

        // The alias is cleared first so that setting it again can be seen.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), "", null);
        new MyJPushMessageReceiver().onAliasOperatorResult(RuntimeEnvironment.getApplication(),
                new JPushMessage("u1001", null, 6002));
        // Nothing has changed at 59 seconds, and one more second restores it, so the alias is set
        // again 60 seconds after the error result.
        Screens.wait(Duration.ofSeconds(59));
        assertEquals("", JPushInterface.getAlias());
        Screens.wait(Duration.ofSeconds(1));
        assertEquals("u1001", JPushInterface.getAlias());
    }

    /**
     * The message id is made from the URL's hash, so the two calls in the download-screen test
     * build different messages.
     */
    private static FileDownloadActivity openFileMessage(String url) {
        FileAttachment attachment = new FileAttachment("{\"url\":\"" + url + "\",\"name\":\"合作意向书.txt\",\"ext\":\"txt\",\"size\":99}");
        IMMessage message = new IMMessage("m-" + url.hashCode(), "u5001", SessionTypeEnum.P2P, "u5001", "", attachment);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadActivity.class);
        intent.putExtra("INTENT_EXTRA_DATA", message);
        return Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
    }

    @Test
    public void aFileReceivedInTheChatShowsAsItsRowWhichATapDownloadsAndThenOpens() throws Exception {
        // Deleted first so a file left by another test cannot make the row show as already
        // downloaded.
        File saved = new File(FileDirUtil.getDownloadDir(), "9201.txt");
        saved.delete();
        Screens.logIn("13800000001", "abc123", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalIndexActivity.class);
        intent.putExtra("userId", "u1002");
        intent.putExtra("showName", "闽台科技有限公司");
        Activity page = Robolectric.buildActivity(PersonalIndexActivity.class, intent).setup().get();
        Screens.settle();
        Screens.tap(page, page.getString(R.string.talk));
        // Tapping the talk label starts the chat; follow returns the activity it started.
        Activity chat = Screens.follow(page);

        // The other user sends a file while the chat is open.
        FileAttachment attachment = new FileAttachment("{\"url\":\"http://upload.example/nim/file/9201\",\"name\":\"合作意向书.txt\",\"ext\":\"txt\",\"size\":114}");
        NIMClient.getService(MsgService.class).sendMessage(new IMMessage(UUID.randomUUID().toString(), "u1001",
                SessionTypeEnum.P2P, "u1002", "", attachment), false);
        Screens.settle();
        // The row is the parent of the view showing the file name.
        View row = (View) Screens.find(chat.getWindow().getDecorView(), "合作意向书.txt").getParent();
        // The row text is name, then size in bytes with a B suffix and the download status; 114
        // comes from the attachment's size field.
        assertEquals("合作意向书.txt\n114B  未下载\n", Screens.visibleText(row));

        // The first tap downloads; the file is saved under the URL's last path segment plus the
        // extension, here 9201.txt.
        Screens.tap(chat, "合作意向书.txt");
        Screens.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("海洋生物活性物质提取技术合作意向书：双方拟在设备改造与工艺优化方面开展合作。",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("合作意向书.txt\n114B  已下载\n", Screens.visibleText(row));

        // Once downloaded, a tap opens the file through a content URI with a text MIME type
        // instead of downloading again.
        Screens.tap(chat, "合作意向书.txt");
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        assertEquals("content://com.fentavik.provider/download/9201.txt", view.getData().toString());
    }

    @Test
    public void theDownloadScreenSavesAGoodLinkAndNothingOfABrokenOne() throws Exception {
        FileDownloadActivity activity = openFileMessage("http://upload.example/nim/file/404");
        activity.findViewById(R.id.download_btn).performClick();
        // Waits for any toast, since a failed download also ends with one.
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("文档链接有问题", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(FileDirUtil.getDownloadDir(), "404.txt").exists());
        // The broken link leaves no file and keeps the button label, while a good link saves the
        // file and changes the label.
        assertEquals("下载", ((Button) activity.findViewById(R.id.download_btn)).getText().toString());

        File saved = new File(FileDirUtil.getDownloadDir(), "9201.txt");
        saved.delete();
        activity = openFileMessage("http://upload.example/nim/file/9201");
        Button button = (Button) activity.findViewById(R.id.download_btn);
        button.performClick();
        Screens.waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("海洋生物活性物质提取技术合作意向书：双方拟在设备改造与工艺优化方面开展合作。",
                new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals("打开", button.getText().toString());
    }
}
