/*
 * Stage for renaming the current channel. onCreate loads the current name from App's channel info
 * into the edit field with the cursor at its end. The done button's listener calls
 * saveChannelName, which checks the name and then either finishes or sends modifyName with
 * mHandler, so ModifyChannelNameHandler handles the reply. The clear icon empties the field.
 */
package com.selnoren.groupchat.stages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.selnoren.drivertaxi.media.AppUtils;
import com.selnoren.groupchat.R;
import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.request.params.NameParams;

/**
 * Edit channel name stage
 *
 */
@SuppressLint("HandlerLeak")
public class GroupChatModifyChannelNameStage extends ChannelBaseStage implements View.OnClickListener {

	EditText nameEdit;
	/**
	 * Name at open time, used to detect an unchanged edit.
	 */
	String originalName;
	Handler mHandler = new ModifyChannelNameHandler(GroupChatModifyChannelNameStage.this);

	public GroupChatModifyChannelNameStage() {
		super();
	}

	/**
	 * Sends the new name, or closes the stage when it did not change.
	 */
	static void saveChannelName(GroupChatModifyChannelNameStage stage) {
		String newName = stage.nameEdit.getText().toString();
		// An empty name only shows a toast and keeps the stage open.
		if (TextUtils.isEmpty(newName)) {
			AppUtils.showToast(stage.context, stage.resource.getString(R.string.group_chat_input_channel_name));
		} else if (newName.equals(stage.originalName)) {
			// An unchanged name closes the stage without sending a request.
			stage.context.finish();
		} else {
			// Sends the channel id, the own uid and the new name.
			stage.driverService.modifyName(new NameParams(App.getApp().getChannelInfo().getCid(),
					App.getApp().getUser().getUid(), newName), stage.mHandler);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent intent) {
		super.onCreate(savedInstanceState,intent);
		setContentView(R.layout.group_chat_modify_channel_name);

		if (sLoggedOut) {
	    	return;
	    }

		initTitleBar();
		
		originalName = App.getApp().getChannelInfo().getName();
		
		nameEdit = (EditText) findViewById(R.id.new_channel_name);
		ImageView clearBtn = (ImageView) findViewById(R.id.clear_name_editing);
		Button doneButton = (Button) findViewById(R.id.done_button);
		doneButton.setOnClickListener(new SaveChannelNameClickListener(GroupChatModifyChannelNameStage.this));
		clearBtn.setOnClickListener(this);
		
		// Only a non-empty name is prefilled; the cursor is placed after the last character by a
		// selection at the text length.
		if(!TextUtils.isEmpty(originalName)) {
			nameEdit.setText(originalName);
		    CharSequence text = nameEdit.getText();
		    // The instanceof guard makes the cast safe before the selection is set.
		    if (text instanceof Spannable) {
		        Spannable spanText = (Spannable)text;
		        Selection.setSelection(spanText, text.length());
		        nameEdit.requestFocus();
		    }
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.clear_name_editing) {
			nameEdit.setText("");
		}
	}

	
}
