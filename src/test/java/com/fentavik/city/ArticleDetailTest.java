/*
 * Opens articles on ArticleDetailActivity as the logged-in user u1001. It drives reply, praise,
 * collect and receipt through the views, checking both the counts shown and the rows the stub
 * server stored. Each test starts with a login and Screens.allowClicks, and allowClicks is called
 * again before each later click on praise or collect. tearDown removes every u1001 row from the
 * four tables, so counts seen in one test do not carry into another. The shared helpers work as
 * follows: open settles after setup, click settles after each click, and stored finds u1001's row
 * for an article.
 */
package com.fentavik.city;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.activity.city.ArticleWordsRespActivity;
import com.fentavik.activity.city.JoinResponseActivity;
import com.fentavik.activity.login.LoginActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An article opened as the notice list opens it: reply, praise and collect kept per user, and the
 * three kinds of receipt its receipt button leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailTest {
    /**
     * The four tables the article screens write to, and the only tables tearDown cleans.
     */
    private static final String[] TABLES = {"articleReplies", "articlePraises", "articleCollects", "articleReceipts"};
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
        Screens.allowClicks();
    }

    /** Takes back what u1001 stored. */
    @After
    public void tearDown() {
        for (String table : TABLES) {
            // Rows are removed through the iterator, because removing from the JsonArray inside a
            // for-each loop would throw ConcurrentModificationException.
            for (Iterator<JsonElement> it = server.table(table).iterator(); it.hasNext(); ) {
                if ("u1001".equals(it.next().getAsJsonObject().get("userId").getAsString())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Builds the article screen with the id in the articleid extra and settles before returning;
     * it is static and package-visible so other classes in this package can open articles the same
     * way.
     */
    static Activity open(String articleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class);
        intent.putExtra("com.fentavik.articleid", articleId);
        Activity article = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        Screens.settle();
        return article;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    /**
     * Returns u1001's row for the article in the given table, or null when that user stored none.
     */
    private JsonObject stored(String table, String articleId) {
        for (JsonObject record : server.findAll(table, "articleId", articleId)) {
            if ("u1001".equals(record.get("userId").getAsString())) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void aReplyIsStoredAndCountedAndPraiseAndCollectStayOnReopening() throws Exception {
        Activity article = open("9001");
        assertTrue(Screens.visibleText(article).contains("关于组织申报2024年度科技成果转化项目的通知"));
        WebView page = (WebView) article.findViewById(R.id.wv_com_webview);
        assertEquals("http://www.site.example/space/article/9001", shadowOf(page).getLastLoadedUrl());
        // Before the test adds anything, the reply counter for 9001 shows 1.
        assertEquals("1", text(article, R.id.tv_article_recomment));

        click(article, R.id.tv_article_recomment);
        assertEquals(View.VISIBLE, article.findViewById(R.id.rl_article_detail_input).getVisibility());
        ((EditText) article.findViewById(R.id.etReply)).setText("培训地点\n在市科技局三楼吗？");
        click(article, R.id.sendBtn);
        assertEquals(article.getString(R.string.reply_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(article, R.id.tv_article_recomment));
        assertEquals(View.GONE, article.findViewById(R.id.rl_article_detail_input).getVisibility());
        // After a reply, the page is refreshed by running reloadDiv through a javascript: URL
        // rather than by reloading the article.
        assertEquals("javascript:reloadDiv()", shadowOf(page).getLastLoadedUrl());
        assertEquals("培训地点在市科技局三楼吗？", stored("articleReplies", "9001").get("content").getAsString());
        click(article, R.id.tv_article_recomment);
        ((EditText) article.findViewById(R.id.etReply)).setText("几点开始？");
        click(article, R.id.sendBtn);
        assertEquals("3", text(article, R.id.tv_article_recomment));

        // Praise goes from 1 to 2; the next praise is refused with you_have_praised and the count
        // stays at 2.
        click(article, R.id.tv_article_parise);
        assertEquals("2", text(article, R.id.tv_article_parise));
        Screens.allowClicks();
        click(article, R.id.tv_article_parise);
        assertEquals(article.getString(R.string.you_have_praised), ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(article, R.id.tv_article_parise));
        assertNotNull(stored("articlePraises", "9001"));
        Screens.allowClicks();
        click(article, R.id.tv_article_collect);
        assertEquals(article.getString(R.string.tribe_collect_success), ShadowToast.getTextOfLatestToast());
        article.finish();
        // Finishing returns a result whose boolean extra is true after these changes.
        assertTrue(shadowOf(article).getResultIntent().getBooleanExtra("com.fentavik.boolean", false));

        // Reopening reads the counts back from the server: 3 replies, 2 praises and 2 collects.
        Activity again = open("9001");
        assertEquals("3", text(again, R.id.tv_article_recomment));
        assertEquals("2", text(again, R.id.tv_article_parise));
        assertEquals("2", text(again, R.id.tv_article_collect));
        Screens.allowClicks();
        click(again, R.id.tv_article_parise);
        assertEquals(again.getString(R.string.you_have_praised), ShadowToast.getTextOfLatestToast());
        Screens.allowClicks();
        // A second collect click on the reopened article removes the collect: the toast reports it
        // cancelled, the count drops from 2 to 1 and u1001's row is gone.
        click(again, R.id.tv_article_collect);
        assertEquals(again.getString(R.string.tribe_cancel_collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(again, R.id.tv_article_collect));
        assertEquals(null, stored("articleCollects", "9001"));
    }

    @Test
    public void anEmptyReplyIsRefusedAndALoggedOutUserIsSentToLogIn() throws Exception {
        Activity article = open("9001");
        click(article, R.id.tv_article_recomment);
        ((EditText) article.findViewById(R.id.etReply)).setText("  ");
        click(article, R.id.sendBtn);
        assertEquals(article.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        assertEquals(null, stored("articleReplies", "9001"));

        Screens.logOut();
        Screens.allowClicks();
        // Once logged out, praising opens the login screen instead of storing a praise.
        click(article, R.id.tv_article_parise);
        assertEquals(LoginActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, stored("articlePraises", "9001"));
    }

    @Test
    public void aSignUpReceiptNeedsAValidPhone() {
        Activity article = open("9001");
        // For 9001 the receipt button opens the sign-up form, for 9002 a text reply form, and for
        // 9003 it sends at once, so the kind of receipt depends on the article.
        click(article, R.id.btn_article_receipt);
        Activity join = Screens.follow(article);
        assertTrue(join instanceof JoinResponseActivity);
        ((EditText) join.findViewById(R.id.et_join_response_personName)).setText("林晓峰");
        EditText phone = (EditText) join.findViewById(R.id.et_join_response_contactWay);
        phone.setText("12345");
        // 12345 fails the phone check, so the form shows the tip and stays open.
        click(join, R.id.tv_title_bar_right);
        assertEquals(join.getString(R.string.please_input_valid_phone_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(join.isFinishing());

        phone.setText("13800000001");
        ((EditText) join.findViewById(R.id.et_join_response_companyName)).setText("福州大学技术转移中心");
        shadowOf(join).setCurrentFocus(phone);
        click(join, R.id.tv_title_bar_right);
        assertEquals(join.getString(R.string.registrate_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(join.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        JsonObject receipt = stored("articleReceipts", "9001");
        // A sign-up receipt is stored with receiptType sign, the phone as typed and the company
        // name under unit.
        assertEquals("sign", receipt.get("receiptType").getAsString());
        assertEquals("13800000001", receipt.get("phone").getAsString());
        assertEquals("福州大学技术转移中心", receipt.get("unit").getAsString());
    }

    @Test
    public void aTextReceiptNeedsTextAndAPlainReceiptIsSentAtOnce() {
        Activity article = open("9002");
        click(article, R.id.btn_article_receipt);
        Activity words = Screens.follow(article);
        assertTrue(words instanceof ArticleWordsRespActivity);
        // Submitting with no text is refused with content_can_not_null.
        click(words, R.id.tv_title_bar_right);
        assertEquals(words.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) words.findViewById(R.id.et_zone_article_word_reply)).setText("我们需要茶叶深加工技术");
        click(words, R.id.tv_title_bar_right);
        assertTrue(words.isFinishing());
        assertEquals("我们需要茶叶深加工技术", stored("articleReceipts", "9002").get("content").getAsString());

        Activity notice = open("9003");
        click(notice, R.id.btn_article_receipt);
        // A plain receipt starts no screen, but a receipt row is still stored for 9003.
        assertEquals(null, shadowOf(notice).getNextStartedActivity());
        assertNotNull(stored("articleReceipts", "9003"));
    }
}
