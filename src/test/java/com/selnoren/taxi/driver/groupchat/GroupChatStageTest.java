package com.selnoren.taxi.driver.groupchat;

import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.await;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.loggedIn;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.next;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.openFromTeamButton;
import static com.selnoren.taxi.driver.groupchat.GroupChatStageTesting.stageName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnoren.groupchat.R;
import com.selnoren.taxi.driver.testing.ServerRule;
import com.selnoren.taxi.server.Driver;
import com.selnoren.taxi.server.GroupChatCommands;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;


/**
 * The group-chat plug-in (com.selnoren.groupchat) as the host loads it: the team button starts it through
 * PluginLauncher, PluginManagerService and the plug-in container; LoadStage routes a driver in a channel to
 * the talk room (MainStage), which talks to the stand-in server's channel commands.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GroupChatStageTest {

    @Rule
    public ServerRule server = new ServerRule();

    private GroupChatCommands.Channel channel;

    @Before
    public void driverInChannel() {
        Driver owner = server.get().seedDriver("13800002101", "secret");
        channel = server.get().store(GroupChatCommands.Channels.class).create(owner, 2345, "Day shift");
        loggedIn(server.get(), "13800002102", channel);
    }

    @After
    public void release() {
        GroupChatStageTesting.release();
    }

    /** Job: a driver in a channel opens the plug-in's talk room from the team button. */
    @Test
    public void teamButtonOpensTheTalkRoom() {
        Activity talk = openFromTeamButton();

        stageName("com.selnoren.groupchat.stages.MainStage", talk);
    }

    /** Job: the title bar's member button opens the channel's members, looked up again at the server (60006). */
    @Test
    public void memberButtonShowsTheChannelMembers() {
        Activity talk = openFromTeamButton();
        int searches = server.get().requests(GroupChatCommands.SEARCH).size();

        talk.findViewById(R.id.right_button).performClick();
        Activity members = next(talk);

        stageName("com.selnoren.groupchat.stages.GroupChatTeamMemberStage", members);
        await("the channel looked up", () -> server.get().requests(GroupChatCommands.SEARCH).size() > searches);
        TextView count = (TextView) members.findViewById(R.id.channel_member_count);
        assertEquals("(2/" + App().getChannelInfo().getMemlimit() + ")", count.getText().toString());
    }

    /** Job: a typed text goes to the channel at the server (60009) and is listed as sent in the talk room. */
    @Test
    public void typedTextIsSentAndListed() {
        Activity talk = openFromTeamButton();

        talk.findViewById(R.id.recording_toggle).performClick();
        ((EditText) talk.findViewById(R.id.text_input)).setText("On my way");
        talk.findViewById(R.id.button_send).performClick();

        await("the text at the server", () -> channel.messages.size() == 1);
        assertEquals("On my way", channel.messages.get(0).get("txt").getAsString());
        ListView list = (ListView) talk.findViewById(R.id.messagelist);
        await("the text listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("On my way", ((TextView) row.findViewById(R.id.textview_text_msg)).getText().toString());
    }

    /** Job: a voice message recorded in the speech panel is uploaded to the channel with its file (60009, type 2). */
    @Test
    @Config(shadows = Microphone.class)
    public void recordedVoiceIsUploaded() {
        Activity talk = openFromTeamButton();

        talk.findViewById(R.id.record_container).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.findViewById(R.id.record_container).performClick();

        await("the voice message at the server", () -> channel.messages.size() == 1);
        assertEquals(2, channel.messages.get(0).get("type").getAsInt());
        String path = channel.messages.get(0).get("txt").getAsString();
        assertNotNull(server.get().file(path.substring(path.indexOf("fileId=") + 7)));
    }

    /** Job: the owner removes a member on the manage page (60007); another row's dialog opened before the reply stays listed. */
    @Test
    public void removedMemberLeavesTheManageListThoughAnotherRowIsOpened() {
        channel.members.add(0, channel.members.remove(1)); // the logged-in driver owns the channel
        Driver third = server.get().seedDriver("13800002103", "secret");
        channel.members.add(third);
        Activity talk = openFromTeamButton();
        talk.findViewById(R.id.right_button).performClick();
        Activity team = next(talk);
        await("the owner's manage button", () -> team.findViewById(R.id.manage_members_btn).getVisibility() == View.VISIBLE);
        team.findViewById(R.id.manage_members_btn).performClick();
        Activity manage = next(team);
        ListView rows = (ListView) manage.findViewById(R.id.member_list);
        shadowOf(rows).populateItems();

        rows.getChildAt(1).findViewById(R.id.channel_del_item_action).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the third row's dialog opens before the kick's reply is handled
        rows.getChildAt(2).findViewById(R.id.channel_del_item_action).performClick();

        await("the removal reply", () -> rows.getAdapter().getCount() == 2);
        assertEquals(third.did, App().getChannelInfo().getMemberlist().get(1).getDid());
    }

    /**
     * Job: the rank option opens the ranking page, whose script hands the page to "local_obj" (a WebView lets scripts
     * call only @JavascriptInterface methods); the rank input's value goes back to the talk room on confirm.
     */
    @Test
    public void rankPageHandsItsRankBack() throws Exception {
        Activity talk = openFromTeamButton();
        talk.findViewById(R.id.ll_show_send_voice_panel).performClick();
        Activity rank = next(talk);
        WebView webView = (WebView) rank.findViewById(R.id.wv_ranking_webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());

        Object bridge = shadowOf(webView).getJavascriptInterface("local_obj");
        Method showSource = bridge.getClass().getMethod("showSource", String.class);
        assertTrue(showSource.isAnnotationPresent(JavascriptInterface.class));
        showSource.setAccessible(true);
        showSource.invoke(bridge, "<head><input id=\"ranking_ipt\" value=\"12\" type=\"hidden\"></head>");
        rank.findViewById(R.id.btn_confirm).performClick();

        assertEquals("12", shadowOf(rank).getResultIntent().getStringExtra("RANK"));
    }

    /**
     * The talk room's back button closes the plug-in (logged out): its screens, started again by the system, close at once without a crash.
     * The member page is only started again, not opened first: its channel lookup could answer after the close.
     */
    @Test
    public void screensStartedAfterClosingThePluginCloseAgain() {
        Activity talk = openFromTeamButton();
        talk.findViewById(R.id.right_button).performClick();
        Intent members = shadowOf(talk).getNextStartedActivity();

        talk.findViewById(R.id.left_button).performClick();

        for (Intent screen : new Intent[] {talk.getIntent(), members}) {
            ActivityController<? extends Activity> again = Robolectric.buildActivity(talk.getClass(), screen).create();
            assertTrue(again.get().isFinishing());
            again.destroy();
        }
    }

    /** Robolectric's MediaRecorder writes nothing: this one puts an AMR header into the output file when started. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                FileOutputStream out = new FileOutputStream(getOutputPath());
                out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
                out.close();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static com.selnoren.groupchat.app.App App() {
        return com.selnoren.groupchat.app.App.getApp();
    }
}
