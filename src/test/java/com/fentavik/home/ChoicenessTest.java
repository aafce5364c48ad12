/*
 * Opens ChoicenessActivity while logged out and counts the rows of the inner RecyclerView in
 * MyRefreshRecyclerView. It then pulls to refresh and checks that the older group appears above
 * the others. Last, it checks that tapping an article starts ArticleDetailActivity with that
 * article's id.
 */
package com.fentavik.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fentavik.R;
import com.fentavik.activity.ChoicenessActivity;
import com.fentavik.activity.city.ArticleDetailActivity;
import com.fentavik.stubserver.Screens;
import com.fentavik.stubserver.StubServer;
import com.fentavik.view.recyclerview.MyRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The selected articles: the newest groups first, at the bottom; a pull brings the older ones
 * above them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoicenessTest {

    @Before
    public void setUp() {
        StubServer.start();
        Screens.logOut();
    }

    @Test
    public void theNewestGroupsShowAtTheBottomAndAPullBringsTheOlderOnesAbove() {
        ChoicenessActivity choiceness = Robolectric.buildActivity(ChoicenessActivity.class).setup().get();
        Screens.settle();
        MyRefreshRecyclerView list = (MyRefreshRecyclerView) choiceness.findViewById(R.id.rv_com_recyclerview);
        RecyclerView rows = list.getAnimRFRecyclerView();
        // Ten groups of page 1, each a time and its articles; the newest holds two articles.
        assertEquals(20, rows.getAdapter().getItemCount() - 2);
        String text = Screens.visibleText(choiceness);
        assertTrue(text, text.contains("2024-03-25 10:00\n首批省级中试基地名单公布\n中试基地开放共享服务指南发布\n"));
        assertFalse(text, text.contains("福建省发布科技成果转化三年行动方案"));

        // The pull adds two rows, 20 to 22, which are the older group's time and its single
        // article.
        list.startRefresh();
        Screens.settle();
        assertEquals(22, rows.getAdapter().getItemCount() - 2);
        // The older rows are added above the ones in view, so the list is scrolled to the top
        // before its text is read.
        rows.scrollToPosition(0);
        Screens.settle();
        text = Screens.visibleText(choiceness);
        assertTrue(text, text.contains("2024-01-08 10:00\n福建省发布科技成果转化三年行动方案\n"));

        Screens.tap(choiceness, "福建省发布科技成果转化三年行动方案");
        Intent intent = shadowOf(choiceness).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The article id is passed as a string extra.
        assertEquals("9101", intent.getStringExtra("com.fentavik.articleid"));
    }
}
