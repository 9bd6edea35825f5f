/*
 * Acts on StringPackets that the group-chat filter lets through, switching on each packet's
 * destination and text. It updates app-wide state: the channel info and driver cid, the foreground
 * flag and the channel sound preference. It also forwards analytics events, takes or returns a
 * busy counter from the multi-order play center, and registers or unregisters the manager's order
 * callback. It opens GroupChatMyPositionActivity either for the driver's own position or for a
 * shared position. Destinations are matched with case here, while the filter ignores case, so a
 * packet that differs only in case passes the filter and is then ignored. Listening ends once the
 * manager is paused, and retries are never requested.
 */
package com.selnoren.taxi.driver.manager;

import android.app.Activity;
import android.content.Intent;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.AppPreferences;
import com.selnoren.taxi.driver.activity.GroupChatMyPositionActivity;
import com.selnoren.taxi.driver.ipc.StringPacket;
import com.selnoren.taxi.driver.networking.dispatch.TransactionResult;
import com.selnoren.taxi.driver.networking.transaction2.TransactionListener;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.util.AnalyticsHelper;
import com.selnoren.taxi.util.ActivityStack;
import com.selnoren.taxi.util.JsonUtils;

class GroupChatPacketListener implements TransactionListener {

	final GroupChatManager owner;

	GroupChatPacketListener(GroupChatManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(int statusCode, TransactionResult transactionResult) {
		// The filter checked for TcpDataPacket2, so responses that are not StringPackets are
		// dropped here.
		if (!(transactionResult.getResponse() instanceof StringPacket))
        {
            return;
        }
		StringPacket stringPacket = (StringPacket) transactionResult.getResponse();
        if ("channelInfo".equals(stringPacket.getDestination()))
        {
        	// quit clears both the channel info and the driver's cid. Any other text is parsed as
        	// ChannelInfo JSON.
        	if ("quit".equals(stringPacket.getText()))
        	{
        		App.getInstance2().setChannelInfo(null);
        		App.getInstance2().getUserInfo().getDriverInfo().setCid(null);
        	}
        	else
        	{
        		// The parsed ChannelInfo must be non-null for the cid update that follows.
        		ChannelInfo channelInfo = JsonUtils.fromJson(stringPacket.getText(), ChannelInfo.class);
        		App.getInstance2().setChannelInfo(channelInfo);
        		App.getInstance2().getUserInfo().getDriverInfo().setCid(channelInfo.getCid());
        	}
        }
        else if ("ut".equals(stringPacket.getDestination()))
        {
        	AnalyticsHelper.sendEvent(stringPacket.getText(), null);
        }
        else if ("orderSlience".equals(stringPacket.getDestination()))
        {
        	if ("makeSlience".equals(stringPacket.getText()))
        	{
        		// makeSlience stores in the manager the counter acquired from the play center.
        		owner.savedOrders = PlayCenterMultiOrder.getInstance().acquireBusyCounter();	
			}
        	else if ("breakSlience".equals(stringPacket.getText()) && owner.savedOrders != null)
        	{
        		PlayCenterMultiOrder.getInstance().releaseCounter(owner.savedOrders);
			}
        }
		else if ("closebringfront".equals(stringPacket.getDestination()))
        {
        	App.getInstance2().setForegroundFlag(false);
        }
        else if ("order".equals(stringPacket.getDestination()))
        {
        	if ("playorder".equals(stringPacket.getText()))
        	{
				// Registration is keyed by the manager's tag, and stoporder removes the callback
				// under that same key.
				PlayCenterMultiOrder.getInstance().registerCallback(owner.tag, owner.orderListener);
			}
        	else if ("stoporder".equals(stringPacket.getText()))
        	{
        		PlayCenterMultiOrder.getInstance().unregisterCallback(owner.tag);
			}
        }
        else if("sound".equals(stringPacket.getDestination()))
        {
        	String status = stringPacket.getText();
			// Only the exact text "true" turns channel sound on. Anything else, including null or
			// "TRUE", turns it off.
			if(status == "true" || "true".equals(status)){
                AppPreferences.getInstance().setChannelSound(true);
			}else{
				AppPreferences.getInstance().setChannelSound(false);
			}
        }
        else if ("location_from_plugin".equals(stringPacket.getDestination()))
        {
        	// If the activity stack is empty or its top is null, the application context starts
        	// the activity. Otherwise the top activity starts it.
        	int activityCount = ActivityStack.getInstance().size();
            if ("mylocation".equals(stringPacket.getText()))
            {
            	if (activityCount>0) 
            	{
            		Activity calling = ActivityStack.getInstance().peek();
            		if (calling == null)
            		{
						Intent intent = new Intent(App.getInstance2().getApplicationContext(), GroupChatMyPositionActivity.class);
            			// NEW_TASK is needed when starting an activity from the application
            			// context, which has no task of its own.
            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            			 App.getInstance2().getApplicationContext().startActivity(intent);
					}
            		else 
            		{
						Intent intent = new Intent(calling, GroupChatMyPositionActivity.class);
            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            			calling.startActivity(intent);
					}
				}
            	else 
            	{
					Intent intent = new Intent(App.getInstance2().getApplicationContext(), GroupChatMyPositionActivity.class);
        			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			 App.getInstance2().getApplicationContext().startActivity(intent);
				}
			}
            else
            {
            	// Any other text is read as lat:lng:driverId, and text that does not split into
            	// exactly three parts is ignored. Example: "30.5:114.3:d42" gives lat 30.5, lng
            	// 114.3 and driver_id "d42". A non-numeric lat or lng makes parseDouble throw
            	// NumberFormatException.
            	String[] datas = stringPacket.getText().split(":");
                if (datas.length == 3)
                {
                	if (activityCount>0) 
                	{
                		Activity calling = ActivityStack.getInstance().peek();
                		if (calling == null)
                		{
                			Intent intent = new Intent(App.getInstance2().getApplicationContext(), GroupChatMyPositionActivity.class);
                			intent.setAction("com.selnoren.taxi.driver.GroupChatMyPositionActivity.chatShare");
                			intent.putExtra("lat", Double.parseDouble(datas[0]));
                			intent.putExtra("lng", Double.parseDouble(datas[1]));
                			intent.putExtra("driver_id", String.valueOf(datas[2]));
                			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                			 App.getInstance2().getApplicationContext().startActivity(intent);
						}
                		else 
                		{
							// This intent names only the chatShare action and no component, so the
							// system resolves which activity handles it. The other two branches
							// name GroupChatMyPositionActivity directly.
							Intent intent = new Intent("com.selnoren.taxi.driver.GroupChatMyPositionActivity.chatShare");
                			intent.putExtra("lat", Double.parseDouble(datas[0]));
                			intent.putExtra("lng", Double.parseDouble(datas[1]));
                			intent.putExtra("driver_id", String.valueOf(datas[2]));
                			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                			calling.startActivity(intent);
						}
					}
                	else
                	{
						Intent intent = new Intent(App.getInstance2().getApplicationContext(), GroupChatMyPositionActivity.class);
            			intent.setAction("com.selnoren.taxi.driver.GroupChatMyPositionActivity.chatShare");
            			intent.putExtra("lat", Double.parseDouble(datas[0]));
            			intent.putExtra("lng", Double.parseDouble(datas[1]));
            			intent.putExtra("driver_id", String.valueOf(datas[2]));
            			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            			 App.getInstance2().getApplicationContext().startActivity(intent);
					}
				}
			}
        }
	}

	@Override
	public boolean isStopped() {
		// Reports stopped once the manager's stop has set paused.
		return owner.paused;
	}

	@Override
	public boolean supportsRetry() {
		return false;
	}
}
