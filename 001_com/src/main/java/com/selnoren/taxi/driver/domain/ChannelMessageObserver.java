/*
 * Content observer that, on each change, counts the messages for one owner and channel that have
 * message_state 3 and message_source 2. It stores the count in the channeltalk shared preferences
 * under the logged-in user's did. setOwnerAndChannel must be called first; until both ids are set,
 * every change writes 0. Nothing is stored when no user info is available.
 */
package com.selnoren.taxi.driver.domain;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;

import com.selnoren.taxi.domain.UserInfo;
import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.db.ChannelTalkMessages;

/**
 * 自定义消息内容监听
 */
public class ChannelMessageObserver extends ContentObserver {
	private String channelId;
	private String ownerId;
	private Application application;

    public ChannelMessageObserver(Handler handler,Application application) {
        super(handler);
        this.application = application;
    }
    /**
     * Sets both ids together; if either one is empty, later changes reset the stored count to 0.
     */
    public void setOwnerAndChannel(String ownerId,String channelId){
    	this.channelId = channelId;
    	this.ownerId = ownerId;
    }
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // This 0 is written when the owner or channel is unknown, which clears any earlier count.
        int result=0;
        if(TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(channelId))
        {
        	UserInfo userInfo = App.getInstance2().getUserInfo();
        	if (userInfo != null) {
        		String key = userInfo.getDid();
        		application.getSharedPreferences("com.selnoren.taxi.driver.channeltalk",
        				Context.MODE_PRIVATE).edit().putInt(key, result)
        				.commit();
        	}
        }else{
        String[] projection = new String[] { "_id" };
		String select = "owner_id= ? AND channel_id= ?  AND message_state = ? AND message_source = ?";
		 
		final String [] selectionArgs =new String[]{ownerId,channelId,String.valueOf(3),String.valueOf(2)};
        Cursor cursor =  ChannelTalkMessages.queryMessages(App.getInstance2(), projection, select, selectionArgs, null);
        int count = 0 ;
        if (cursor != null) {
            // The count is read only when there is a first row, so an empty cursor leaves it at 0.
            if (cursor.moveToFirst()) {
                count = cursor.getCount();
             
            }
            cursor.close();
        }
       
      
        UserInfo userInfo = App.getInstance2().getUserInfo();
        if (userInfo != null) {
        	// The key is the did, so each driver on the device has a separate count; commit writes
        	// it synchronously.
        	String key = userInfo.getDid();
        	application.getSharedPreferences("com.selnoren.taxi.driver.channeltalk",
        			Context.MODE_PRIVATE).edit().putInt(key, count)
        			.commit();
        }
       
    }
        
    }

}
