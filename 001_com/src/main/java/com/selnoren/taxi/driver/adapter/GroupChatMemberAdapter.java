/*
 * Shows group chat members as avatar-and-name cells, each avatar sized to a quarter of the usable
 * screen width. The width is computed once in the constructor from display metrics and applied
 * only when a cell is first inflated; recycled cells keep that size. setMembers only swaps the
 * list reference, so any redraw is left to the caller.
 */
package com.selnoren.taxi.driver.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.util.AvatarLoader;
import com.selnoren.taxi.driver.util.GroupChatUtil;
import com.selnoren.taxi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupChatMemberAdapter extends BaseAdapter {

    /**
     * Starts empty rather than null so getCount works before setMembers is called.
     */
    private List<GroupChatMember> members = new ArrayList<GroupChatMember>();
    /**
     * Pixel size used for both avatar width and height; zero until computeItemWidth runs.
     */
    private int itemWidth = 0;

    public GroupChatMemberAdapter() {
        computeItemWidth();
    }

    // Four avatars per row: screen width minus side margins and the three gaps between them
    private void computeItemWidth() {
        int screenWidth = App.getInstance2().getResources().getDisplayMetrics().widthPixels;
        screenWidth -= (DensityUtil.dpToPx(App.getInstance2(), 11f) * 2);
        screenWidth -= (DensityUtil.dpToPx(App.getInstance2(), 14f) * 3);
        // Worked example: a 1080 px screen where dpToPx gives 33 and 42 leaves 1080 - 66 - 126 =
        // 888, so itemWidth = 222; integer division drops any remainder.
        itemWidth = screenWidth / 4;
    }

    /**
     * The list must not be null, since getCount calls size() on it directly.
     */
    public void setMembers(List<GroupChatMember> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    /**
     * No item object or distinct id is exposed; getView indexes members by position directly.
     */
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
        if (convertView == null) {
            // Changing the avatar's params in place works here because the cell has not been laid
            // out yet.
            convertView = LayoutInflater.from(App.getInstance2()).inflate(R.layout.group_chat_member_head_item, null);
            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.group_chat_member_name);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.group_chat_member_head);
            ViewGroup.LayoutParams params = holder.avatarView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemWidth;
            convertView.setTag(holder);
        }
        // Runs for both new and recycled cells, so name and avatar are rebound on every call.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // A new loader is made on each bind, targeting the cached ImageView with this member's
        // avatar value.
        AvatarLoader avartarLoader = new AvatarLoader(holder.avatarView, members.get(position).getAvatar());
        avartarLoader.loadIntoView();

		holder.nameView.setText(GroupChatUtil.truncateToFour(members.get(position).getDname()));

        return convertView;
    }


    /**
     * Caches the two child lookups so that recycled cells skip findViewById.
     */
    class ViewHolder {
        TextView nameView;
        ImageView avatarView;
    }
}
