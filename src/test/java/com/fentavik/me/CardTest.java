/*
 * Walks business-card screens against the stub server, logged in as user 1 by default. setUp
 * records the row counts of the cardExchanges and cardCollects tables. tearDown cuts both back to
 * those counts, so rows a test appends do not reach the next test. Each test opens screens one
 * started intent at a time. Results of finished child screens are handed back by hand through
 * returnResult. The exchange test switches logins between two users to carry a request, an
 * agreement and the resulting NIM message end to end.
 */
package com.fentavik.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.card.EditCardActivity;
import com.fentavik.activity.card.CardMessageRecordListActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.google.gson.JsonArray;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velmetia.middleplugin.nim.session.extension.CardAttachment;
import com.velmetia.middleplugin.task.mode.ExchangeCardInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business cards: one user fills in his card and asks another to exchange; the other finds the
 * request in his exchange records and agrees with his own card, which reaches the first as a card
 * message. An exchanged card can be collected into the card folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    private StubServer server;
    /**
     * These are row counts taken before the test. tearDown truncates to them, and the
     * refused-request test asserts no row was added.
     */
    private int exchanges;
    private int collects;

    @Before
    public void setUp() {
        server = StubServer.start();
        exchanges = server.table("cardExchanges").size();
        collects = server.table("cardCollects").size();
        Screens.logIn("13800000001", "abc123", 1);
    }

    @After
    public void tearDown() {
        JsonArray table = server.table("cardExchanges");
        // Removing at the old size repeatedly drops each appended row in turn. With 3 rows at
        // setup and 5 now, index 3 is removed twice, leaving 3.
        while (table.size() > exchanges) {
            table.remove(exchanges);
        }
        table = server.table("cardCollects");
        while (table.size() > collects) {
            table.remove(collects);
        }
    }

    /** Opens the card editor as the card screens do: the other user and the card. */
    private static Activity openEditor(String userId, ExchangeCardInfo card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class);
        intent.putExtra("userId", userId);
        // The editor receives the other user's id as "userId" and the card as the
        // "com.fentavik.object" extra.
        intent.putExtra("com.fentavik.object", card);
        return Robolectric.buildActivity(EditCardActivity.class, intent).setup().get();
    }

    private static ExchangeCardInfo ownCard(String userName) {
        ExchangeCardInfo card = new ExchangeCardInfo();
        // The exchange test passes the one-character name "林" here, so the first submit is
        // refused.
        card.userName = userName;
        card.mobile = "13800000001";
        card.email = "linxf@portal.example";
        card.compName = "福州大学技术转移中心";
        return card;
    }

    private static void submit(Activity editor) {
        editor.findViewById(R.id.tv_submit).performClick();
        Screens.settle();
    }

    /** Taps the list row that shows the text. */
    private static void tapRow(Activity list, String text) {
        Screens.allowClicks();
        View view = Screens.find(list.getWindow().getDecorView(), text);
        // The matched text sits inside a row. The loop climbs parents until a view with a click
        // listener is found, and that view is clicked.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.settle();
    }

    private static Activity openRecords() {
        Activity records = Robolectric.buildActivity(CardMessageRecordListActivity.class).setup().get();
        Screens.settle();
        return records;
    }

    /** Hands the result the finished screen set back to the screen that opened it. */
    private static void returnResult(Activity from, Intent opened, Activity finished) {
        // The child screen must already be finishing. Its result code and intent are then
        // delivered to the opener as if it had returned normally.
        assertTrue(finished.isFinishing());
        shadowOf(from).receiveResult(opened, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Screens.settle();
    }

    @Test
    public void cardsAreExchangedAfterTheOtherUserAgreesAndTheExchangeIsRecorded() {
        final List<IMMessage> received = new ArrayList<>();
        Observer<List<IMMessage>> observer = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                received.addAll(messages);
            }
        };
        // The observer is registered before the request is sent, so the agreement message is
        // captured. It is removed again with false after the checks.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);

        Activity editor = openEditor("u1002", ownCard("林"));
        submit(editor);
        // A one-character name is refused with name_length_tip, and the editor stays open for a
        // corrected name.
        assertEquals(editor.getString(R.string.name_length_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_name)).setText("林晓峰");
        submit(editor);
        assertEquals(editor.getString(R.string.send_card_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The receiver finds the request in his records, opens the card and agrees with his own.
        Screens.logOut();
        Screens.logIn("13900000002", "pass456", 2);
        Activity records = openRecords();
        assertTrue(Screens.visibleText(records).contains(records.getString(R.string.card_state_to_agree)));
        tapRow(records, "林晓峰");
        // Peeking leaves the intent queued for follow and keeps a copy for returnResult later.
        Intent detailIntent = shadowOf(records).peekNextStartedActivity();
        Activity detail = Screens.follow(records);
        assertTrue(Screens.visibleText(detail).contains("linxf@portal.example"));
        detail.findViewById(R.id.tv_submit).performClick();
        Screens.settle();
        Intent agreeIntent = shadowOf(detail).peekNextStartedActivity();
        Activity agree = Screens.follow(detail);
        assertTrue(Screens.visibleText(agree).contains("13900000002"));
        submit(agree);
        // Results are returned innermost first: the agree screen to the detail, then the detail to
        // the records list. After that the list shows the exchanged state.
        returnResult(detail, agreeIntent, agree);
        returnResult(records, detailIntent, detail);
        assertTrue(Screens.visibleText(records).contains(records.getString(R.string.card_state_exchanged)));
        // Exactly one message arrives: from u1002, with a CardAttachment and the agreement text.
        assertEquals(1, received.size());
        assertEquals("已同意交换名片", received.get(0).getContent());
        assertEquals("u1002", received.get(0).getFromAccount());
        assertTrue(received.get(0).getAttachment() instanceof CardAttachment);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);

        // The requestor's records show the other user's card as exchanged.
        Screens.logOut();
        Screens.logIn("13800000001", "abc123", 1);
        Activity myRecords = openRecords();
        String text = Screens.visibleText(myRecords);
        assertTrue(text, text.contains("闽台科技有限公司") && text.contains(editor.getString(R.string.card_state_exchanged)));

        // From that card to the other user's page and the chat with him: his agreement shows as
        // his card.
        tapRow(myRecords, "闽台科技有限公司");
        Activity card = Screens.follow(myRecords);
        Screens.tap(card, card.getString(R.string.enter_index));
        Activity page = Screens.follow(card);
        Screens.tap(page, page.getString(R.string.talk));
        Activity chat = Screens.follow(page);
        // The row is the parent of the matched text view. Its text lists the company name above
        // the agreement line.
        View row = (View) Screens.find(chat.getWindow().getDecorView(), "已同意交换名片").getParent();
        assertEquals("闽台科技有限公司\n已同意交换名片\n", Screens.visibleText(row));
    }

    @Test
    public void anExchangedCardIsCollectedIntoTheCardFolder() {
        // The row for "黄丽娟" comes from the stub data for user 1, so no exchange is needed first.
        Activity records = openRecords();
        tapRow(records, "黄丽娟");
        Activity detail = Screens.follow(records);
        TextView button = (TextView) detail.findViewById(R.id.tv_submit);
        assertEquals(detail.getString(R.string.collect_card), button.getText().toString());
        button.performClick();
        Screens.settle();
        assertEquals(detail.getString(R.string.cancel_collect_card), button.getText().toString());
        // Collecting adds one row to cardCollects, and the button text switches to cancel.
        assertEquals(collects + 1, server.table("cardCollects").size());

        // The title-bar button opens the card folder, which now lists the collected card with its
        // phone number.
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        Activity folder = Screens.follow(detail);
        String text = Screens.visibleText(folder);
        assertTrue(text, text.contains("黄丽娟") && text.contains("13700000003"));

        // A second click on the same button uncollects, restoring both the label and the table
        // size.
        button.performClick();
        Screens.settle();
        assertEquals(detail.getString(R.string.collect_card), button.getText().toString());
        assertEquals(collects, server.table("cardCollects").size());
    }

    @Test
    public void aSecondRequestToTheSameUserIsRefused() {
        Activity editor = openEditor("u1003", ownCard("林晓峰"));
        submit(editor);
        // An exchange with u1003 already exists, so the request is refused with a toast. The
        // editor stays open and cardExchanges gains no row.
        assertEquals("已与对方交换过名片", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(exchanges, server.table("cardExchanges").size());
    }
}
