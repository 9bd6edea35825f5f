/*
 * Lists the current channel's members, taken from App's channel info, through a
 * GroupMemberAdapter, and lets one be removed. A row's remove control uses
 * KickMemberClickListener, which asks for confirmation. kickMember then sends the request through
 * DriverApi with the current driver id, the channel id and the target id, and the reply goes to
 * ManageMembersHandler. Leaving by the back key goes through finishWithResult, which returns
 * resultCode to the caller.
 */
package com.selnoren.taxi.driver.activity;

import com.selnoren.taxi.driver.StatusOkActivity;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.selnoren.taxi.driver.App;
import com.selnoren.taxi.driver.DriverApi;
import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.adapter.GroupMemberAdapter;
import com.selnoren.taxi.driver.domain.GroupChatMember;
import com.selnoren.taxi.driver.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组管理成员页面
 */
public class GroupChatManageMembersActivity extends StatusOkActivity {
    private ListView            membersListView;
    GroupMemberAdapter          membersAdapter;
    int selectedIndex;
    /**
     * Starts as RESULT_CANCELED; finishWithResult reports whatever value it holds when the screen
     * closes.
     */
    int resultCode = Activity.RESULT_CANCELED;

    /**
     * Replaced in onCreate by the channel's own member list, and the adapter is given that same
     * list reference.
     */
    List<GroupChatMember> members = new ArrayList<GroupChatMember>();
    /**
     * Receives the reply to the request sent by kickMember.
     */
    private Handler             handler     = new ManageMembersHandler(this) ;

    private void initTitlebarWithBack() {
        super.initTitlebar();
        titlebar.setTitleStyle();
        titlebar.setOnLeftBtnClickListener(new ManageMembersClickListener(this));

    }


    final void  kickMember(String did) {
        // Needs a logged-in user and current channel info; 60007 is passed as the request code.
        DriverApi.getInstance().sendKdidRequest(60007, App.getInstance2().getUserInfo().getDid(), App.getInstance2().getChannelInfo().getCid(),
                did, handler);
    }
    final void  finishWithResult() {
        setResult(resultCode);
        finish();
        overridePendingTransition(R.anim.fragment_no_anim, R.anim.fragment_custom_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_chat_manage_members);
        members = App.getInstance2().getChannelInfo().getMemberlist();
        initTitlebarWithBack();
        membersAdapter = new GroupMemberAdapter(this);
        membersAdapter.setMembers(members);
        membersListView = (ListView) findViewById(R.id.membersListView);
        membersListView.setAdapter(membersAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Each row gets its own listener that holds that row's index; the dialog's OK button passes
     * this listener on to KickMemberDialogListener.
     */
    public class KickMemberClickListener implements View.OnClickListener {
        final GroupChatManageMembersActivity activity = GroupChatManageMembersActivity.this;
        int memberIndex;

        public KickMemberClickListener(int memberIndex) {
            this.memberIndex = memberIndex;
        }

        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(GroupChatManageMembersActivity.this);
            builder.setTitle(R.string.channel_talk_expelled_title);
            builder.setMessage(R.string.group_chat_confirm_kick_member);
            builder.setPositiveButton(android.R.string.ok, new KickMemberDialogListener(this));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.create().show();
            // The analytics event is sent when the dialog opens, before the user confirms.
            AnalyticsHelper.sendEvent("teh", null);
        }

    }

}
