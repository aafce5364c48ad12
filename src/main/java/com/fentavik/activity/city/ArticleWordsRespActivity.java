/*
 * Collects a free-text reply to one article and posts it to the words receipt endpoint;
 * ArticleDetailActivity opens it for receipt type "2". The article id comes from the
 * "com.fentavik.articleid" extra, and the screen closes at once when the id is missing or empty.
 * Pressing the title bar's right-hand text sends the trimmed text. Success returns RESULT_OK and
 * closes the screen; a failure goes to onException and the screen stays open.
 */
package com.fentavik.activity.city;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.fentavik.R;
import com.fentavik.activity.SideTransitionBaseActivity;
import com.fentavik.task.exception.KyException;
import com.fentavik.task.protocol.JsonPostProtocol;
import com.fentavik.task.protocol.data.ApiUrls;
import com.fentavik.task.protocol.data.BaseResponse;
import com.fentavik.task.utils.TaskUtil;
import com.fentavik.utils.ToastUtils;

import java.util.HashMap;

public class ArticleWordsRespActivity extends SideTransitionBaseActivity {
    private EditText replyEdit;
    private String articleId;

    private void bindViews() {
        replyEdit = (EditText) findViewById(R.id.et_zone_article_word_reply);
    }

    /**
     * The progress bar is bound to the task thread and closed first in the callback, so it goes
     * away on success and on failure alike.
     */
    private void sendReply(String content) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("articleId", articleId);
        map.put("content", content);
        final JsonPostProtocol request = new JsonPostProtocol();
        request.setParams(map);
        request.setResponseClass(BaseResponse.class);
        request.setUrl(ApiUrls.wordsReceiptUrl);
        TaskUtil.TaskThread thread = TaskUtil.execute(request, new TaskUtil.Callback() {
            @Override
            public void onComplete(int result, KyException exception, Bundle returnData) {
                closeProgressBar();
                if (result == 1) {
                    ToastUtils.showToast(getString(R.string.reply_successfully));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    onException(result, exception);
                }
            }
        });
        startProgressBarThread(thread);
        registerThread(thread);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleId = getIntent().getStringExtra("com.fentavik.articleid");
        // The id is checked before the layout is set, so an empty id finishes without inflating
        // the screen.
        if (TextUtils.isEmpty(articleId)) {
            finish();
        } else {
            setContentViewWithTitleAndBackAndRightText(R.string.message_reply, R.layout.article_words_resp_activity_layout, R.string.common_send, false, 0);
            bindViews();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRightTextPressed() {
        super.onRightTextPressed();
        // Text made only of whitespace trims to empty and gets the empty-content toast instead of
        // being sent.
        String content = replyEdit.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            sendReply(content);
        } else {
            ToastUtils.showToast(getString(R.string.content_can_not_null));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
