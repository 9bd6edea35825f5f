/*
 * Lets the user rename the current channel, starting from the name in App's channel info. The
 * confirm button's listener leads to submitNewName. It rejects an empty name with a toast, closes
 * without sending anything if the name is unchanged, and otherwise sends the new name through
 * DriverApi with the driver and channel ids; the reply goes to ModifyChannelNameHandler. Tapping
 * the reset image clears the field.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.util.ToastUtil;

/**
 * 群组“修改车组名”页面
 */
public class GroupChatModifyChannelNameActivity extends StatusOkActivity implements View.OnClickListener {
    EditText nameEdit;
    private Handler    handler         = new ModifyChannelNameHandler(this);
    private String originalName;

    /**
     * Places the cursor at the end of the prefilled text and focuses the field; nothing happens
     * when there is no original name.
     */
    private void fillOriginalName() {

        if (!TextUtils.isEmpty(originalName)) {
            nameEdit.setText(originalName);
            Editable etext = nameEdit.getText();
            if (etext instanceof Spannable) {
                Selection.setSelection((Spannable) etext, etext.length());
                nameEdit.requestFocus();
            }
        }
    }

    final void  submitNewName() {
        String newName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToast(this, R.string.group_chat_input_channel_name);
            return;
        }
        // The comparison is case-sensitive, so changing "abc" to "ABC" still sends a request.
        if (newName.equals(originalName)) {
            finish();
            return;
        }

        // 60002 is passed as the request code, along with the current driver id and channel id.
        DriverApi.getInstance().sendNamedRequest(60002, App.getInstance2().getUserInfo().getDid(),
                App.getInstance2().getChannelInfo().getCid(), nameEdit.getText().toString(), handler);
    }

    @Override
    protected void initTitlebar() {
        super.initTitlebar();
        titlebar.setTitleStyle();
    }



    @Override
    public void onClick(View v) {
        // The reset image is the only view that uses this listener.
        if (v.getId() == R.id.group_chat_reset_channel_name) {
            nameEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_modify_channel_name);
        initTitlebar();
        originalName = App.getInstance2().getChannelInfo().getName();
        this.nameEdit = (EditText) findViewById(R.id.group_chat_modify_channel_name_et);
        ImageView resetImg = (ImageView) findViewById(R.id.group_chat_reset_channel_name);

        findViewById(R.id.confirm).setOnClickListener(new ModifyChannelNameClickListener(this));
        resetImg.setOnClickListener(this);

        fillOriginalName();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the slide-out animation and does not submit the edited name.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
