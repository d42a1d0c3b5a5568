/*
 * Edits a group's description. The current text arrives through the launch extras and is
 * prefilled, cut to at most 300 characters, with a live label counting the characters left. On
 * save, the text is sent through GroupApi.updateGroupInfo. A successful update returns the new
 * text to the caller as a RESULT_OK intent under EXTRA_GROUP_DESC, matched by
 * REQUEST_CODE_UPDATE_DESC, and then closes the screen.
 */
package net.lannevio.copymaster.group_news.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;

import net.lannevio.copymaster.basic.BaseActivity;
import net.lannevio.copymaster.callback.ResultListener;
import net.lannevio.copymaster.callback.api.GroupApi;
import net.lannevio.copymaster.group_news.bean.UpdateGroupInfo;
import net.lannevio.copymaster.util2.ToastHelper;
import net.lannevio.marketmaster.appdemo.mt4.R;

public class UpdateGroupDescActivity extends BaseActivity {
    /**
     * Request code that launch passes to startActivityForResult; the caller compares it in
     * onActivityResult to know this screen produced the result.
     */
    public static final int REQUEST_CODE_UPDATE_DESC = 3000;
    public static final String EXTRA_GROUP_DESC = "update_group_desc";
    /**
     * Limit used by the counter label; the truncation in initView, 297 characters plus three dots,
     * also comes to this length.
     */
    private static final int MAX_DESC_LENGTH = 300;
    private EditText etDesc;
    private TextView tvContentLen;
    private String groupId;
    private String groupDesc;
    /**
     * Updates tvContentLen after every edit: 120 characters shows 300 - 120 = 180 left, while 301
     * or more switches to the too-long message quoting the limit.
     */
    private TextWatcher lengthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int tmpCount = s.length();
            if (tmpCount <= MAX_DESC_LENGTH) {
                String inputCount = String.format(getString(R.string.input_character_count), (MAX_DESC_LENGTH - tmpCount));
                tvContentLen.setText(inputCount);
            } else {
                String text = String.format(getString(R.string.input_too_big),MAX_DESC_LENGTH);
                tvContentLen.setText(text);
            }
        }
    };

    /**
     * Sends only the description, with an empty string in the name argument; on success the text
     * typed here, not a copy from the server, is handed back.
     */
    private void submitDesc(final String desc) {
        GroupApi.updateGroupInfo(groupId, "", desc, new ResultListener<UpdateGroupInfo>() {

            @Override
            public void onFinish() {
                super.onFinish();
                showLoadingDialog();
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoadingDialog();
            }

            @Override
            public void onSuccess(UpdateGroupInfo data) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_GROUP_DESC, desc);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        Intent intent = getIntent();
        // These extra keys must match the ones written in launch.
        groupId = intent.getStringExtra("groupId");
        groupDesc = intent.getStringExtra("groupDesc");

        TextView title = (TextView) findViewById(R.id.top_bar_title);
        ImageView back = (ImageView) findViewById(R.id.top_bar_back);
        TextView save = (TextView) findViewById(R.id.top_bar_save);
        etDesc = (EditText) findViewById(R.id.edt_group_desc);
        tvContentLen = (TextView) findViewById(R.id.tv_content_len);
        etDesc.addTextChangedListener(lengthWatcher);

        title.setText(R.string.str_group_desc);

        if (!StringUtils.isEmpty(groupDesc)) {
            // Keeps the prefilled text within the limit: a 350-character description becomes its
            // first 297 characters plus "...", 300 in all.
            if (groupDesc.length() > 300) {
                etDesc.setText(groupDesc.substring(0, 297) + "...");
            }else{
                etDesc.setText(groupDesc);
            }
            // Puts the cursor at the end of the prefilled text.
            int size = etDesc.getText().toString().length();
            etDesc.setSelection(size);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked on save; a length over MAX_DESC_LENGTH is reported by
                // the counter label but not blocked.
                String desc = etDesc.getText().toString();
                if (TextUtils.isEmpty(desc)) {
                    ToastHelper.showToastResId(R.string.group_desc_empty);
                    return;
                }
                submitDesc(desc);
            }
        });
    }

    /**
     * Started for a result so that the new description reaches the calling activity's
     * onActivityResult.
     */
    public static void launch(Activity activity, String groupId, String groupDesc) {
        Intent intent = new Intent(activity, UpdateGroupDescActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupDesc", groupDesc);
        activity.startActivityForResult(intent, REQUEST_CODE_UPDATE_DESC);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_group_desc;
    }

    @Override
    public void initData() {
    }
}
