/*
 * Lets the member write a comment and either post it through CommentApi or leave, handing the text
 * back to the caller as the "draft" result extra either way. initData reads the intent extras
 * before initView puts the draft into the edit field. A successful post finishes with an empty
 * draft so the caller can clear its copy. A failed post shows the error and keeps the screen open
 * with the text in place.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.CommentApi;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.xjmty.mlyl.R;

/**
 * Writes a comment on a topic ("topic_id", or the topic of "content_id" when it is 0), starting
 * from "draft". Sending it returns an empty "draft"; leaving unsent returns the text written.
 */
public class ReplyCommentActivity extends BaseActivity {

    private EditText editText;
    private long topicId;
    private String contentId;
    private String draft;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no "topic_id" extra the id is 0.
        topicId = getIntent().getLongExtra("topic_id", 0);
        contentId = getIntent().getStringExtra("content_id");
        draft = getIntent().getStringExtra("draft");
    }

    @Override
    protected void initView() {
        editText = findView(R.id.reply_edit);
        // With no "draft" extra this is null, which an EditText shows as an empty field.
        editText.setText(draft);
        findView(R.id.reply_send).setOnClickListener(this);
        findView(R.id.reply_close).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reply_send) {
            send();
        } else if (v.getId() == R.id.reply_close) {
            finishWithDraft(editText.getText().toString());
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back leaves only through finishWithDraft and returns the text
        // written instead of RESULT_CANCELED.
        finishWithDraft(editText.getText().toString());
    }

    private void send() {
        CommentApi.postComment(this, topicId, contentId, editText.getText().toString(),
                new CmsSubscriber<Comment>(this) {
                    @Override
                    public void onSuccess(Comment result) {
                        // The empty draft is how the caller learns the text was posted.
                        finishWithDraft("");
                    }

                    @Override
                    public void onFailure(String error) {
                        // The activity stays open with the text still in the field, so the member
                        // can send again.
                        showToast(error);
                    }
                });
    }

    private void finishWithDraft(String text) {
        Intent data = new Intent();
        data.putExtra("draft", text);
        // Sending and leaving both end with RESULT_OK, so the caller can tell them apart only by
        // whether the draft is empty.
        setResult(Activity.RESULT_OK, data);
        finishActi(this, 1);
    }
}
