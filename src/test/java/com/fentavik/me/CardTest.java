package com.fentavik.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.card.EditCardActivity;
import com.fentavik.adapter.card.CardRecordAdapter;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;
import com.cydario.rfview.manager.AnimRFLinearLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ky.syntask.protocol.ProtocolConfig;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.velmetia.middleplugin.nim.session.extension.CardAttachment;
import com.velmetia.middleplugin.task.ExchangeCardResponse;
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
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Business cards: one user fills in his card and asks another to exchange; the other agrees with
 * his own card, which reaches the first as a card message and shows in his exchange records.
 */
@RunWith(RobolectricTestRunner.class)
public class CardTest {
    private StubServer server;
    private int exchanges;

    @Before
    public void setUp() {
        server = StubServer.start();
        exchanges = server.table("cardExchanges").size();
        Screens.logIn("13800000001", "abc123", 1);
    }

    @After
    public void tearDown() {
        JsonArray table = server.table("cardExchanges");
        while (table.size() > exchanges) {
            table.remove(exchanges);
        }
    }

    /** Opens the card editor as the card screens do: the other user and the card. */
    private static Activity openEditor(String userId, ExchangeCardInfo card) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("com.fentavik.object", card);
        return Robolectric.buildActivity(EditCardActivity.class, intent).setup().get();
    }

    private static ExchangeCardInfo ownCard(String userName) {
        ExchangeCardInfo card = new ExchangeCardInfo();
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

    @Test
    public void cardsAreExchangedAfterTheOtherUserAgreesAndTheExchangeIsRecorded() {
        final List<IMMessage> received = new ArrayList<>();
        Observer<List<IMMessage>> observer = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                received.addAll(messages);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, true);

        Activity editor = openEditor("u1002", ownCard("林"));
        submit(editor);
        assertEquals(editor.getString(R.string.name_length_tip), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.et_name)).setText("林晓峰");
        submit(editor);
        assertEquals(editor.getString(R.string.send_card_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
        JsonObject exchange = server.table("cardExchanges").get(exchanges).getAsJsonObject();
        assertEquals(1, exchange.get("state").getAsInt());

        // The receiver answers with the card the server fills in from his profile, as the card
        // detail screen opens the editor with it.
        Screens.logOut();
        Screens.logIn("13900000002", "pass456", 2);
        HashMap<String, String> params = new HashMap<>();
        params.put("cardId", exchange.get("id").getAsString());
        JsonPostProtocol request = new JsonPostProtocol();
        request.setUrl(ProtocolConfig.getInstance().exchangeCardUrl);
        request.setParams(params);
        request.setResponseClass(ExchangeCardResponse.class);
        TaskUtil.execute(request, null);
        Screens.settle();
        ExchangeCardInfo answer = ((ExchangeCardResponse) request.getResponse()).data;
        Activity agree = openEditor("u1001", answer);
        assertTrue(Screens.visibleText(agree).contains("13900000002"));
        submit(agree);
        assertTrue(agree.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(agree).getResultCode());
        assertEquals(2, exchange.get("state").getAsInt());
        assertEquals(1, received.size());
        assertEquals("已同意交换名片", received.get(0).getContent());
        assertEquals("u1002", received.get(0).getFromAccount());
        assertTrue(received.get(0).getAttachment() instanceof CardAttachment);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(observer, false);

        // The exchange record list of the requestor shows the other user's card as exchanged.
        Screens.logOut();
        Screens.logIn("13800000001", "abc123", 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyRefreshRecyclerView list = new MyRefreshRecyclerView(host);
        host.setContentView(list);
        list.setLayoutManager(new AnimRFLinearLayoutManager(host));
        CardRecordAdapter records = new CardRecordAdapter(host);
        records.initRecyclerView(list);
        list.setRefresh(true);
        Screens.settle();
        String text = Screens.visibleText(host);
        assertTrue(text, text.contains("闽台科技有限公司") && text.contains(host.getString(R.string.card_state_exchanged)));
    }

    @Test
    public void aSecondRequestToTheSameUserIsRefused() {
        Activity editor = openEditor("u1003", ownCard("林晓峰"));
        submit(editor);
        assertEquals("已与对方交换过名片", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertEquals(exchanges, server.table("cardExchanges").size());
    }
}
