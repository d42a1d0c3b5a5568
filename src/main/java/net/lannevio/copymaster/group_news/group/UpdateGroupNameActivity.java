/*
 * Edits a group's name. The current name comes in through the launch extras; it is prefilled, cut
 * to 20 characters, and also shown as the title. On save, the name is sent through
 * GroupApi.updateGroupInfo. On success the typed name goes back to the caller under
 * EXTRA_GROUP_NAME with RESULT_OK, matched by REQUEST_CODE_UPDATE_NAME, and the screen closes.
 */
package net.lannevio.copymaster.group_news.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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

public class UpdateGroupNameActivity extends BaseActivity {
    /**
     * Request code used by launch; the caller matches it in onActivityResult.
     */
    public static final int REQUEST_CODE_UPDATE_NAME = 4000;
    public static final String EXTRA_GROUP_NAME = "update_group_name";
    /**
     * Prefill limit: both the truncated text and the cursor position in initView are sized to it.
     */
    public static final int MAX_NAME_LENGTH = 20;
    private EditText etName;
    private String groupId;
    private String groupName;

    private void submitName(final String name) {
        // Sends only the name, with an empty string in the description argument; the name typed
        // locally is what gets returned.
        GroupApi.updateGroupInfo(groupId, name, "", new ResultListener<UpdateGroupInfo>() {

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
                intent.putExtra(EXTRA_GROUP_NAME, name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");

        TextView title = (TextView) findViewById(R.id.top_bar_title);
        ImageView back = (ImageView) findViewById(R.id.top_bar_back);
        TextView save = (TextView) findViewById(R.id.top_bar_save);
        etName = (EditText) findViewById(R.id.edt_group_name);

        if (!StringUtils.isEmpty(groupName)) {
            // The title shows the current name when one exists and falls back to the generic label
            // otherwise.
            title.setText(groupName);
            // A 25-character name becomes its first 17 characters plus "...", which is exactly 20,
            // so setSelection(MAX_NAME_LENGTH) puts the cursor at its end. Shorter names are set
            // without moving the cursor.
            if (groupName.length() > 20) {
                etName.setText(groupName.substring(0, 17) + "...");
                etName.setSelection(MAX_NAME_LENGTH);
            }else{
                etName.setText(groupName);
            }

        } else {
            title.setText(R.string.str_group_name);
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
                String name = etName.getText().toString();
                // Only an empty name is refused; no length check is applied on save.
                if (TextUtils.isEmpty(name)) {
                    ToastHelper.showToastResId(R.string.group_name_empty);
                    return;
                }
                submitName(name);
            }
        });
    }

    /**
     * These extra keys must match the ones read in initView.
     */
    public static void launch(Activity activity, String groupId, String groupName) {
        Intent intent = new Intent(activity, UpdateGroupNameActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupName", groupName);
        activity.startActivityForResult(intent, REQUEST_CODE_UPDATE_NAME);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_group_name;
    }

    @Override
    public void initData() {
    }
}
