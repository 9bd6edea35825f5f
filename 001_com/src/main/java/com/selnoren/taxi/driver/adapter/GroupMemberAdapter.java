/*
 * Lists group chat members with an avatar, a shortened name, a car number and a delete button. The
 * delete handling lives in GroupChatManageMembersActivity. getItem and getItemId return null and
 * 0, so callers work by position.
 */
package com.selnoren.taxi.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.activity.GroupChatManageMembersActivity;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.util.AvatarLoader;
import com.selnoren.taxi.driver.util.GroupChatUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter{
	private List<GroupChatMember> members = new ArrayList<GroupChatMember>();
	private GroupChatManageMembersActivity activity;
	public GroupMemberAdapter(GroupChatManageMembersActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Stores the list itself. A null list fails in getCount, and rows refresh only after
	 * notifyDataSetChanged.
	 */
	public void setMembers(List<GroupChatMember> members){
		this.members = members;
	}
	
	class MemberHolder{
		ImageView avatar;
		TextView name,carNumber;
		Button deleteButton;
	}
	
	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		MemberHolder holder = null;
		if(null == convertView){
			// Inflated through the App instance rather than through the activity.
			convertView = LayoutInflater.from(App.getInstance2()).inflate(R.layout.group_chat_manage_members_item, null);
			holder = new MemberHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.group_chat_manage_members_head);
			holder.name = (TextView) convertView.findViewById(R.id.group_chat_manage_members_name);
			holder.carNumber = (TextView) convertView.findViewById(R.id.group_chat_manage_members_car_number);
			holder.deleteButton = (Button) convertView.findViewById(R.id.group_chat_manage_members_delete);
			convertView.setTag(holder);
		}else{
			holder = (MemberHolder) convertView.getTag();
		}
		// A new loader is made on every bind, so a recycled row gets the current member's picture.
		AvatarLoader avatarLoader = new AvatarLoader(holder.avatar, members.get(position).getAvatar());
		avatarLoader.loadIntoView();
		holder.name.setText(GroupChatUtil.truncateToFour(members.get(position).getDname()));
		holder.carNumber.setText(members.get(position).getCarno());
		// A new KickMemberClickListener is built on every bind with the current position,
		// replacing the one a recycled button held.
		GroupChatManageMembersActivity.KickMemberClickListener listener = activity.new KickMemberClickListener(position);
		holder.deleteButton.setOnClickListener(listener);
		return convertView;
	}
	
}
