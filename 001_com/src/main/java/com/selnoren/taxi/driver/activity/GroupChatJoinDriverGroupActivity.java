/*
 * Shows a driver group that the user may join. The ChannelInfo from the launching Intent is stored
 * on App and fills in the name, member count, channel number, lock badge and a grid of at most
 * eight member heads. Tapping the join button, with repeated taps debounced, shows a progress
 * dialog and sends a join request whose reply goes to JoinChannelHandler. Tapping the channel
 * number opens GroupChatTeamMemberActivity.
 */
package com.selnoren.taxi.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.GroupChatMemberAdapter;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.response.ChannelInfo;
import com.selnoren.taxi.driver.util.ChannelTextUtil;
import com.selnoren.taxi.driver.util.GroupChatUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatJoinDriverGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced in initViews by the Intent extra; the empty instance only keeps the field non-null
     * before that.
     */
    private ChannelInfo channelInfo = new ChannelInfo();
    private String channelName;
    private String memberCountText;
    private int lockState;
    /**
     * Holds the capped list from getDisplayMembers, not the full member list.
     */
    private List<GroupChatMember> members = new ArrayList<GroupChatMember>();
    /**
     * Time of the last join-button tap, used to debounce taps; 0 means no tap yet.
     */
    private long lastClickTime = 0;
    private GridView memberGrid;
    private GroupChatMemberAdapter memberAdapter;
    
    /**
     * Passed to sendCidRequest so the join reply is delivered to it.
     */
    private Handler handler = new JoinChannelHandler(this);
    
    private void initViews(){
    	initTitlebar();
    	TextView teamChannelNumber = (TextView) findViewById(R.id.channel_numbe_textview);
    	TextView teamName = (TextView) findViewById(R.id.drivergroup_name_textview);
        TextView teamNumber = (TextView) findViewById(R.id.drivergroup_number_textview);
        TextView statusLockUnlock = (TextView)findViewById(R.id.drivergroup_lock_textview);
        ImageView statusLockUnlockIcon = (ImageView)findViewById(R.id.drivergroup_lock_imageview);
        LinearLayout buttonCreateGroupChat = (LinearLayout)findViewById(R.id.button_create_groupchat);
        memberGrid = (GridView) findViewById(R.id.group_chat_all_member_heads);
        
        // The launching Intent must carry a ChannelInfo under channel_info, because every later
        // step here reads from it.
        channelInfo = ( ChannelInfo) getIntent().getSerializableExtra("channel_info");
        App.getInstance().setChannelInfo(channelInfo);
        channelName = channelInfo.getName() ;
        // Counts the full member list, so with 12 members the text shows 12 while the grid shows
        // only 8.
        memberCountText = channelInfo.getMemberlist().size() + "";
        lockState = channelInfo.getLockstate() ;
        members = getDisplayMembers() ;
        
        teamName.setText(GroupChatUtil.truncateToSix(channelName));
        teamNumber.setText(String.format(getString(R.string.group_chat_drivergroup_name), memberCountText)) ;
        teamChannelNumber.setText(ChannelTextUtil.getInstance().formatChannel(channelInfo.getChannel() )) ;
        buttonCreateGroupChat.setOnClickListener(this);
        // Lock state 1 shows the locked text with its icon; any other value shows the unlocked
        // text and removes the icon from the layout.
        if(lockState == 1){//车队已加锁
        	statusLockUnlock.setText(R.string.group_chat_drivergroup_locked) ;
        	statusLockUnlockIcon.setVisibility(View.VISIBLE);
        }else {
        	statusLockUnlock.setText(R.string.group_chat_drivergroup_unlocked) ;
        	statusLockUnlockIcon.setVisibility(View.GONE);
		}
        
        memberAdapter = new GroupChatMemberAdapter();
        memberAdapter.setMembers(members);
        memberGrid.setAdapter(memberAdapter);
        teamChannelNumber.setOnClickListener(this);
        statusLockUnlock.setOnClickListener(this);
    }

    private void joinChannel(){
    	// Sends the request for this channel's cid together with the logged-in user's driver id,
    	// and the reply arrives on handler.
    	DriverApi.getInstance().sendCidRequest(60004, App.getInstance().getUserInfo().getDid(), channelInfo.getCid(), handler ) ;
    }
    
    private List<GroupChatMember> getDisplayMembers(){
    	// Lists of fewer than 9 members are shown whole; otherwise only the first 8 appear, as a
    	// subList view of the same list. With 8 members all 8 show, and with 9 or 12 members 8
    	// show.
    	return channelInfo.getMemberlist().size() < 9 ?  channelInfo.getMemberlist() : channelInfo.getMemberlist().subList(0, 8) ;
    }
	
	@Override
	public void onClick(View v) {
        if(v.getId()==R.id.channel_numbe_textview){
        	Intent intent = new Intent();
        	intent.setClass(this, GroupChatTeamMemberActivity.class);
        	startActivity(intent) ;
        }else if (v.getId() == R.id.button_create_groupchat) {
        	// Sends only on the first tap or when more than 1000 ms have passed since the last
        	// tap. A blocked tap still moves lastClickTime forward, so taps 600 ms apart send only
        	// the first, and another request needs a pause of over a second.
        	if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime > 1000) {
        		lastClickTime = System.currentTimeMillis();
        		showProgressDialog(getString(R.string.group_chat_joing_channel_please_walt));
        		joinChannel();
        		
			}else {
				lastClickTime = System.currentTimeMillis();
			}
		}
    }
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.group_chat_join_drivergroup);
	        // The layout must be set before initViews looks up its views.
	        initViews();
	    }
}
