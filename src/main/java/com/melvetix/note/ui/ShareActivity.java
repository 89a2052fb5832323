/*
 * Shows one note read from the extras and shares it as plain text. initData copies the five extras
 * into fields, fills the views, and hides whichever parts are empty. The share button builds the
 * text with shareText and opens the system chooser, so only text leaves the app, never the excerpt
 * picture.
 */
package com.melvetix.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.melvetix.note.R;
import com.melvetix.note.base.BaseActivity;

/**
 * 分享笔记: shows one note (book, author, excerpt text or picture, idea) and sends its text through
 * the system share sheet.
 */
public class ShareActivity extends BaseActivity {
    @BindView(R.id.tv_bookName)
    TextView tv_bookName;
    @BindView(R.id.tv_author)
    TextView tv_author;
    @BindView(R.id.tv_digest)
    TextView tv_digest;
    @BindView(R.id.img_digest)
    ImageView img_digest;
    @BindView(R.id.tv_idea)
    TextView tv_idea;
    /**
     * Kept as fields so shareText can rebuild the text after initData without reading the intent
     * again.
     */
    private String bookName, author, idea, digest, imgDigest;

    @Override
    public int getLayoutByLayout() {
        return R.layout.activity_share;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setToolBarTitle(getString(R.string.titleShare));
        imgLeft.setVisibility(View.GONE);
        imgLeft1.setVisibility(View.VISIBLE);
        imgLeft1.setBackgroundResource(mUseMyTheme ? R.mipmap.back_night : R.mipmap.back_light);
        Bundle bundle = getIntent().getExtras();
        // Without extras every field falls back to "", so the screen shows an empty title format
        // and hides the idea, excerpt and picture.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bookName = bundle.getString("isNoteDetailsBook_name", "");
        author = bundle.getString("isNoteDetailsAuthor", "");
        idea = bundle.getString("isNoteDetailsIdea", "");
        digest = bundle.getString("isNoteDetailsDigest", "");
        imgDigest = bundle.getString("isNoteDetailsImg_digest", "");
        tv_bookName.setText(getString(R.string.formatBookTitle, bookName));
        tv_author.setText(author);
        tv_idea.setText(idea);
        tv_idea.setVisibility(TextUtils.isEmpty(idea) ? View.GONE : View.VISIBLE);
        // A text excerpt takes precedence over a picture; when both are empty, both views are
        // hidden.
        if (!TextUtils.isEmpty(digest)) {
            tv_digest.setText(digest);
            img_digest.setVisibility(View.GONE);
        } else {
            tv_digest.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(imgDigest)) {
                // The picture string is passed to Glide as it is, whether it is a path or a URL.
                Glide.with(mActivity).load(imgDigest).into(img_digest);
            } else {
                img_digest.setVisibility(View.GONE);
            }
        }
    }

    /** The note as plain text: excerpt, idea, then 《book》 author. */
    String shareText() {
        // Empty parts are skipped along with their blank-line separator. For example, digest " a
        // ", idea "b" and author "" give "a", a blank line, the idea label with "b", a blank line,
        // then the formatted title with no trailing space.
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(digest)) {
            text.append(digest.trim()).append("\n\n");
        }
        if (!TextUtils.isEmpty(idea)) {
            text.append(getString(R.string.labelShareIdea)).append(idea.trim()).append("\n\n");
        }
        text.append(getString(R.string.formatBookTitle, bookName));
        if (!TextUtils.isEmpty(author)) {
            // The space is added only together with an author.
            text.append(' ').append(author);
        }
        return text.toString();
    }

    @OnClick({R.id.rl_back, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tv_share:
                // The chooser lets the user pick a target app every time; its title reuses the
                // screen title.
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, shareText());
                startActivity(Intent.createChooser(send, getString(R.string.titleShare)));
                break;
        }
    }
}
