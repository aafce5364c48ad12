/*
 * Covers the college lists of a fair that is running, with both lists opened with the same extras
 * from fair: id 102, status 4 and a title. The colleges list places a video call and opens a
 * college's web page. That page's JavaScript interface is called directly to open a project and
 * then a talk. The institute list opens the projects that a college expert has at this fair.
 */
package com.fentavik.fair;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fentavik.R;
import com.fentavik.activity.action.ActionProjectListActivity;
import com.fentavik.activity.action.ActionRequireDetailActivity;
import com.fentavik.activity.action.FairCollegeDetailActivity;
import com.fentavik.activity.action.FairCollegeListActivity;
import com.fentavik.activity.action.FairInsitituteListActivity;
import com.fentavik.myInterface.FairCollegeDetailH5Interface;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollegesTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logIn("13800000001", "abc123", 1);
    }

    /** The intent that opens a list of the colleges of the fair that is on. */
    private static Intent fair(Class<? extends Activity> list) {
        // The given list class becomes the intent's component, and all three extras go to it
        // unchanged.
        return new Intent(RuntimeEnvironment.getApplication(), list).putExtra("com.fentavik.fairId", "102")
                .putExtra("com.fentavik.status", 4).putExtra("com.fentavik.title", "福州智能制造成果展");
    }

    @Test
    public void aCollegeIsCalledAndItsPageOpensItsProjectAndATalk() {
        // Camera and audio permissions are granted before the screen starts, ahead of the
        // video-call tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity colleges = Robolectric.buildActivity(FairCollegeListActivity.class, fair(FairCollegeListActivity.class)).setup().get();
        Screens.settle();
        assertTrue(Screens.visibleText(colleges).contains("福州大学"));
        Screens.tap(colleges, colleges.getString(R.string.fair_video_talk));
        // The call shows a toast naming the contact who was called.
        assertEquals("已呼叫郑志明", ShadowToast.getTextOfLatestToast());

        Screens.tap(colleges, "福建工程学院");
        Activity college = Screens.follow(colleges);
        assertTrue(college instanceof FairCollegeDetailActivity);
        WebView web = (WebView) college.findViewById(R.id.wv_com_webview);
        // The page address carries the fair id, the college's id and the logged-in user's id.
        assertEquals("http://www.site.example/bbs/apppage/exhCollege/?eId=102&collegeId=c02&userId=u1001", shadowOf(web).getLastLoadedUrl());
        ((FairCollegeDetailH5Interface) shadowOf(web).getJavascriptInterface("keyiJs")).exhProjectDetail("102", "202");
        // The page's keyiJs object is called as its script would call it, with the fair id and a
        // project id, and that opens the project's detail screen.
        Activity project = Screens.follow(college);
        assertTrue(project instanceof ActionRequireDetailActivity);
        assertTrue(Screens.visibleText(project).contains("数控机床远程运维平台"));

        Screens.tap(college, college.getString(R.string.fair_talk));
        // The talk button opens a screen whose userId extra is the college's id from the stub
        // data.
        assertEquals("3002", Screens.follow(college).getIntent().getStringExtra("userId"));
    }

    @Test
    public void aCollegeExpertOpensHisProjectsAtTheFair() {
        // This list is also given a plain title extra besides the prefixed one.
        Intent intent = fair(FairInsitituteListActivity.class).putExtra("title", "福州智能制造成果展");
        Activity experts = Robolectric.buildActivity(FairInsitituteListActivity.class, intent).setup().get();
        Screens.settle();
        assertTrue(Screens.visibleText(experts).contains("郑志明"));

        Screens.tap(experts, "福州大学");
        Activity projects = Screens.follow(experts);
        assertTrue(projects instanceof ActionProjectListActivity);
        String text = Screens.visibleText(projects);
        assertTrue(text, text.contains("工业机器人视觉定位系统"));
        // Only this expert's projects at the fair show; the project opened from the other
        // college's page is absent.
        assertFalse(text, text.contains("数控机床远程运维平台"));
    }
}
