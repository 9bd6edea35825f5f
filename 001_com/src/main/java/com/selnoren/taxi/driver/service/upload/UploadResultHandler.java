/*
 * Applies one upload result to the chat record addressed by its uri. Code 0 plays the send sound
 * and sets status 2; any other code, including -200, sets status 3, and 3015 also shows a
 * closed-chat toast. A null result changes nothing.
 */
package com.selnoren.taxi.driver.service.upload;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.db.ChatSmsDao;
import com.selnoren.taxi.driver.sound.SoundPlayer;
import com.selnoren.taxi.response.SmsSendResponse;
import com.selnoren.taxi.util.ToastUtil;

class UploadResultHandler extends Handler {

	final UploadManager manager;
	
	UploadResultHandler(UploadManager manager){
		super();
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		SmsSendResponse resp = (SmsSendResponse) msg.obj;
		if (resp != null) 
		{
			ContentValues values = new ContentValues();
			if (resp.getCode() == 0) 
			{
				SoundPlayer.getInstance().play(SoundPlayer.MSG_SEND);
				values.put("status",
						Integer.valueOf(2));
			} 
			else 
			{
				values.put("status",
						Integer.valueOf(3));
				if (resp.getCode() == 3015) 
				{
					ToastUtil.showToast(manager.service,
							R.string.chatsessionmanger_close_chat);
				}
			}
			// Uses the manager's service as the context, so service must be set before any result
			// arrives.
			ChatSmsDao.updateByUri(resp.getUri(),
					manager.service, values);
		}

	}
	

}
