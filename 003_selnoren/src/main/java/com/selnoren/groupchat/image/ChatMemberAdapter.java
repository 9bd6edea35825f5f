/*
 * Supplies rows for a list of group chat members, each showing a truncated name and an avatar. For
 * an avatar with a local path it shows a cached bitmap if there is one, or else starts a
 * BitmapLoadTask behind an AsyncDrawable placeholder. Without a path it shows a default picture.
 * The adapter creates one imageCallback and passes it to every AvatarLoader; its onLoaded redraws
 * the whole list.
 */
package com.selnoren.groupchat.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.groupchat.R;
import com.selnoren.groupchat.controller.BitmapCache;
import com.selnoren.groupchat.common.AvatarLoader;
import com.selnoren.groupchat.common.ChannelHelper;
import com.selnoren.groupchat.common.LoadCallback;
import com.selnoren.groupchat.rpc.response.GroupChatMember;
import com.selnoren.groupchat.stages.BasicStage;

import java.util.ArrayList;
import java.util.List;

public final class ChatMemberAdapter extends BaseAdapter {

	/**
	 * Starts empty, so getCount is 0 until setMembers is called; getView indexes it by position.
	 */
	private List<GroupChatMember> members;
	private BasicStage stage = null;

	public ChatMemberAdapter(BasicStage stage) {
		super();
		members = new ArrayList<GroupChatMember>();
		this.stage = stage;
	}

	/**
	 * Keeps the given list by reference and does not refresh the view, so callers need
	 * notifyDataSetChanged afterwards. A null list makes getCount throw.
	 */
	public void setMembers(List<GroupChatMember> members) {
		this.members = members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * There is one callback per adapter, handed to each row's AvatarLoader, so its onLoaded
	 * redraws all rows at once.
	 */
	private LoadCallback imageCallback = new ImageLoadCallback(this);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMemberViewHolder holder = null;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = stage.getLayoutInflaterProxy().inflate(
					R.layout.channel_member_item);
			holder = new ChatMemberViewHolder(this);
			holder.name = (TextView) convertView
					.findViewById(R.id.channel_member_item_name);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.channel_member_item_avatar);

			convertView.setTag(holder);
		} else {
			holder = (ChatMemberViewHolder) convertView.getTag();
		}
		String userid = members.get(position).getDid();
		/*
		 * 有本地头像路径时 异步加载显示对应图片 否则显示默认图片 加载完成后通过回调刷新列表
		 */
		AvatarLoader loader = new AvatarLoader(stage, imageCallback, userid);
		final String path = loader.getLocalPath();
		ImageView imageView = holder.avatar;
		if (!TextUtils.isEmpty(path)) {
			BitmapCache instance = BitmapCache.getInstance();
			Bitmap bitmap = instance.getBitmap(path);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			} else {
				// A recycled view may still carry a load. If that load is for this same path it is
				// left running; if it is for another path it is cancelled before a new one starts.
				final BitmapLoadTask oldTask = BitmapLoadTask.taskOf(imageView);
				boolean loadImage = true;
				if (oldTask != null) {
					if (path.equals(oldTask.getPath())) {
						loadImage = false;
					} else {
						oldTask.cancel(true);
					}
				}
				if (loadImage) {
					BitmapLoadTask task = new BitmapLoadTask(imageView, true,
							stage.getStageResources(), R.drawable.head_icon_bg);
					AsyncDrawable asyncDrawable = new AsyncDrawable(path, task);
					// The placeholder is set before execute, so the view already carries the path
					// and task when loading begins.
					imageView.setImageDrawable(asyncDrawable);
					task.execute(path);
				}
			}
		} else {
			// An empty or null path means there is no local avatar, so the default picture is
			// shown and nothing is loaded.
			Drawable drawable = stage.getStageResources().getDrawable(
					R.drawable.driver_pic_photo_regular);
			imageView.setImageDrawable(drawable);
		}
		holder.name.setText(ChannelHelper.truncateName(members.get(position)
				.getDname()));
		return convertView;
	}

}
