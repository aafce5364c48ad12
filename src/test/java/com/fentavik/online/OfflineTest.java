/*
 * Walks the offline activities while logged out: the list with each activity's organiser, a row
 * opening the detail with its place and organisations, and a project in the detail opening a
 * dialog with its prospects. The start and click helpers come from the online activity tests and
 * settle after launching or clicking.
 */
package com.fentavik.online;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fentavik.R;
import com.fentavik.activity.offline.OfflineListActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.fentavik.online.OnlineActTest.click;
import static com.fentavik.online.OnlineActTest.start;
import static com.fentavik.online.OnlineProjectTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logOut();
    }

    @Test
    public void offlineActivitiesAreListedAndOpenWithTheirProjects() {
        Activity list = start(OfflineListActivity.class);
        String text = Screens.visibleText(list);
        // visibleText joins an activity's title and organiser with a newline, so the first check
        // also ties the organiser to that row.
        assertTrue(text, text.contains("海峡两岸新材料技术对接会\n福建省科学技术厅") && text.contains("厦门生物医药产业圆桌会"));

        click(row(list, "海峡两岸新材料技术对接会"));
        Activity detail = Screens.follow(list);
        text = Screens.visibleText(detail);
        assertTrue(text, text.contains("福建省福州市鼓楼区工业路523号") && text.contains("福州大学技术转移中心"));

        // The project is found by its visible title anywhere in the detail's view tree.
        click(Screens.find(detail.getWindow().getDecorView(), "高性能碳纤维复合材料"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("航空航天与汽车轻量化需求旺盛。",
                ((TextView) dialog.findViewById(R.id.tv_project_detail_industry_prospect)).getText().toString());
    }
}
