/*
 * Supplies rows for a member management list, each with an avatar, a truncated name, a car number
 * and a remove button. Rows recycle their views through a GroupMemberViewHolder kept in the view
 * tag. Avatars are drawn by AvatarLoader from each member's avatar value. Each button gets a
 * RemoveMemberClickListener bound to manageStage and the row's position.
 */
package com.selnoren.groupchat.image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.common.AvatarLoader;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.rpc.response.GroupChatMember;
import com.selnoren.groupchat.stages.BasicStage;
import com.selnoren.groupchat.stages.GroupChatManageMembersStage;
import com.selnoren.groupchat.stages.RemoveMemberClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class GroupMemberAdapter extends BaseAdapter {
	private List<GroupChatMember> members;
	private BasicStage stage;
	private GroupChatManageMembersStage manageStage;

	public GroupMemberAdapter(BasicStage stage,
			GroupChatManageMembersStage manageStage) {
		super();
		members = new ArrayList<GroupChatMember>();
		this.stage = stage;
		this.manageStage = manageStage;
	}

	/**
	 * Stores the caller's list by reference without notifying, so a refresh must follow; a null
	 * list makes getCount throw.
	 */
	public void setMembers(List<GroupChatMember> members) {
		this.members = members;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMemberViewHolder holder = null;
		// Inflation and findViewById happen only for new rows; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = stage.getLayoutInflaterProxy().inflate(
					R.layout.channel_del_member_item);
			holder = new GroupMemberViewHolder(this);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.channel_del_item_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.channel_del_item_name);
			holder.carNo = (TextView) convertView
					.findViewById(R.id.channel_del_item_carno);
			holder.action = (Button) convertView
					.findViewById(R.id.channel_del_item_action);
			convertView.setTag(holder);
		} else {
			holder = (GroupMemberViewHolder) convertView.getTag();
		}
		// A new AvatarLoader is made on every bind, so a recycled avatar view is pointed at its
		// current member.
		AvatarLoader avatarLoader = new AvatarLoader(stage, holder.avatar,
				members.get(position).getAvatar());
		avatarLoader.showAvatar();

		holder.name.setText(ChannelHelper.truncateName(members.get(position)
				.getDname()));
		holder.carNo.setText(members.get(position).getCarno());

		// The listener is rebuilt on every bind so that a recycled button never keeps an earlier
		// row's position. requireNonNull throws NullPointerException here, at bind time, if the
		// adapter was given a null manageStage.
		RemoveMemberClickListener removeListener = new RemoveMemberClickListener(
				Objects.requireNonNull(manageStage), position);
		holder.action.setOnClickListener(removeListener);

		return convertView;
	}

}
