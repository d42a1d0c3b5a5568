/*
 * Lets the user write a comment on a source item, or a reply when a comment id is passed, with an
 * optional single photo. The caller opens it with start. The typed text is checked for being
 * non-blank and at most 250 characters, while a counter shows the remaining length. Without a
 * photo the comment is sent directly through addComment; with one, the photo is uploaded first and
 * the returned attachment id is sent with the comment. A successful post sets RESULT_OK with the
 * new comment count for the caller's REQUEST_CODE_COMMENT result.
 */
package net.lannevio.copymaster.group_news.news;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.FileCommentApi;
import net.lannevio.copymaster.group_news.bean.AddCommentNum;
import net.lannevio.copymaster.group_news.bean.UploadFile;
import net.lannevio.copymaster.group_news.news.adapter.PublishPicAdapter;
import net.lannevio.marketmaster.appdemo.mt4.R;
import app.picture.PictureHelper;

//评论框
public class NewsCommentsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used by start; callers match it in onActivityResult to read
     * EXTRA_COMMENTS_COUNT.
     */
    public static final int REQUEST_CODE_COMMENT = 10001;
    public static final String EXTRA_SRC_ID = "srcId";
    public static final String EXTRA_COMMENT_ID = "comment_id";
    public static final String EXTRA_SRC_TYPE = "src_type";
    public static final String EXTRA_COMMENTS_COUNT = "comments_count";

    /**
     * Upper limit on the comment length in chars, enforced on submit and shown by the counter.
     */
    private static final int MAX_LENGTH = 250;

    private EditText contentEdit;
    private TextView countView;

    private int srcType;
    private String srcId;
    private PublishPicAdapter picAdapter;
    /**
     * Null or empty for a new comment; otherwise the comment being replied to, which also selects
     * the reply title.
     */
    private String commentId;

    /**
     * commentId may be null for a top-level comment; the screen is started for result so the new
     * count can come back.
     */
    public static void start(Activity activity, String srcId, String commentId, int srcType) {
        Intent intent = new Intent(activity, NewsCommentsActivity.class);
        intent.putExtra(EXTRA_SRC_ID, srcId);
        intent.putExtra(EXTRA_COMMENT_ID, commentId);
        intent.putExtra(EXTRA_SRC_TYPE, srcType);
        activity.startActivityForResult(intent, REQUEST_CODE_COMMENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_comment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        srcId = intent.getStringExtra(EXTRA_SRC_ID);
        commentId = intent.getStringExtra(EXTRA_COMMENT_ID);
        srcType = intent.getIntExtra(EXTRA_SRC_TYPE, 1);

        TextView titleText = findViewById(R.id.top_bar_title);
        if (TextUtils.isEmpty(commentId)) {
            titleText.setText(R.string.news_comments);
        } else {
            titleText.setText(R.string.reply_comment);
        }
        ImageView backBtn = findViewById(R.id.top_bar_back);
        backBtn.setOnClickListener(this);
        TextView submitBtn = findViewById(R.id.tv_submit);
        submitBtn.setOnClickListener(this);
        // 得到评论输入的对象
        contentEdit = findViewById(R.id.edt_content);
        countView = findViewById(R.id.tv_content_len);
        // 得到图片选择按钮
        TextView cameraBtn = findViewById(R.id.tv_camera);
        cameraBtn.setOnClickListener(this);
        // 得到图片显示控件的对象
        RecyclerView recyclerView = findViewById(R.id.rv_pic);
        // textWatcher is a field initialized when the activity object is built, so it is already
        // set when it is attached here.
        contentEdit.addTextChangedListener(textWatcher);
        // 设置水平排列的列表
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        picAdapter = new PublishPicAdapter(R.layout.item_publish_pic);
        recyclerView.setAdapter(picAdapter);

        // Tapping a child view of a picture item removes that picture, leaving the comment
        // text-only if it was the only one.
        picAdapter.setOnItemChildClickListener((adapter, view, position) -> picAdapter.remove(position));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取拍摄的图片
        if (requestCode == 300 && resultCode == RESULT_OK) {
            String picPath = PictureHelper.getPathFromResult(data);
            if (!TextUtils.isEmpty(picPath)) {
                // A new list replaces any earlier picture, so the adapter holds at most one
                // picture and submitComment uploads item 0.
                List<String> picList = new ArrayList<>();
                picList.add(picPath);
                picAdapter.setNewData(picList);
            }
        }
    }

    /**
     * 点击事件的监听器
     *
     * @param v 被点击的视图对象
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.top_bar_back) {
            finish();
        } else if (viewId == R.id.tv_submit) {
            // 提交新闻评论
            submitComment();
        } else if (viewId == R.id.tv_camera) {
            // 拍摄图片
            PictureHelper.takePicture(this);
        }
    }

    /**
     * 发表评论
     */
    private void submitComment() {
        // 获取输入的评论正文
        String content = contentEdit.getText().toString();
        // Blank input, including text of only spaces, is refused before the length check; for
        // example 260 characters pass the blank check but are refused as too long, while 250 are
        // accepted.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            // 弹出文字提示的Toast
            Toast.makeText(this, R.string.comment_content_cannot_empty, Toast.LENGTH_SHORT).show();
        } else if (content.length() > MAX_LENGTH) {
            Toast.makeText(this, R.string.input_too_big, Toast.LENGTH_SHORT).show();
        } else {
            // 判断图片显示控件中图片的个数
            if (picAdapter.getItemCount() == 0) {
                // 发表评论
                publishComment(content, "", true);
            } else {
                // 上传评论图片
                FileCommentApi.uploadFile(picAdapter.getItem(0), new ResultListener<UploadFile>() {
                            @Override
                            public void onFinish() {
                                super.onFinish();
                                showLoadingDialog();
                            }

                            // The upload's attachment id is posted with the comment; with
                            // refreshDialog false, the comment request leaves the loading dialog
                            // to this upload listener's callbacks.
                            @Override
                            public void onSuccess(UploadFile result) {
                                // 上传图片的对应Id
                                String aid = result.getData().getAid();
                                // 发表评论
                                publishComment(content, aid, false);
                            }

                            @Override
                            public void onError(String msg) {
                                super.onError(msg);
                                // On upload failure the comment is not posted at all, and the text
                                // stays in the field for another try.
                                hideLoadingDialog();
                                // 弹出文字提示的Toast
                                Toast.makeText(NewsCommentsActivity.this, R.string.upload_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
    }

    /**
     * Keeps the counter in step with the text: up to 250 chars it shows how many remain, e.g. 240
     * typed shows 10 and 250 shows 0; beyond that, e.g. at 251, it shows the too-long message
     * formatted with the limit 250.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            if (length <= MAX_LENGTH) {
                String contentLen = String.format(getString(R.string.input_character_count), MAX_LENGTH - length);
                countView.setText(contentLen);
            } else {
                String contentLen = String.format(getString(R.string.input_too_big), MAX_LENGTH);
                countView.setText(contentLen);
            }
        }
    };

    /**
     * 发表评论
     */
    private void publishComment(String content, String aid, boolean refreshDialog) {
        // aid is empty when no picture was attached, and commentId is passed as given, null or
        // empty for a top-level comment.
        FileCommentApi.addComment(srcId, srcType, content, aid, commentId, new ResultListener<AddCommentNum>() {
            @Override
            public void onFinish() {
                super.onFinish();
                if (refreshDialog) {
                    showLoadingDialog();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (refreshDialog) {
                    hideLoadingDialog();
                }
                finish();
            }

            @Override
            public void onSuccess(AddCommentNum result) {
                Toast.makeText(NewsCommentsActivity.this, R.string.comment_success,
                        Toast.LENGTH_SHORT).show();
                // The number carried in the response data is handed back under
                // EXTRA_COMMENTS_COUNT with RESULT_OK.
                int commentsCount = result.getData();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_COMMENTS_COUNT, commentsCount);
                setResult(RESULT_OK, intent);
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // A failed post shows a toast and sets no result, so the caller sees the default
                // result code.
                Toast.makeText(NewsCommentsActivity.this, R.string.comment_fail,
                        Toast.LENGTH_SHORT).show();
            }

        });
    }
}
