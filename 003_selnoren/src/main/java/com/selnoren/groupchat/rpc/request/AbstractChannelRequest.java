/*
 * Base for actions that send one channel request and record the outcome on a message row. execute
 * checks that a channel id and a user id exist, lets the subclass prepare and build its packet,
 * and sends it synchronously through the session. It then writes message_state to the row at uri:
 * 2 on success, 0 on failure or logout. The stage supplies the message store and the list
 * scrolling.
 */
package com.selnoren.groupchat.rpc.request;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.selnoren.groupchat.app.App;
import com.selnoren.groupchat.rpc.response.ResponseBean;
import com.selnoren.groupchat.stages.MainStage;
import com.synetec.networks.Session;
import com.synetec.networks.datapacketes.DataPacket;
import com.synetec.networks.datapacketes.http.JsonDataPacket;
import com.synetec.networks.sender.RemoteObject;
import com.synetec.rainbow.workstation.Action;
import com.synetec.rainbow.workstation.ToolSet;

public abstract class AbstractChannelRequest implements Action {

    protected MainStage stage = null;

    protected Session session = null;

    protected Uri uri = null;

    /**
     * Set by the subclass during onPrepare or onBuild. If it is still null when execute reaches
     * the send, nothing is sent and the row is left unchanged.
     */
    private DataPacket packet = null;
    
    private boolean suppressFlag = false;

    public AbstractChannelRequest(final MainStage stage, //
            final Session session, //
            final Uri uri) {
        this.stage = stage;
        this.session = session;
        this.uri = uri;
    }
    
    /**
     * Points the later state update at another row, so it must be called before execute.
     */
    public final void setMessageUri(final Uri uri) {
        this.uri = uri;
    }

    public abstract void onPrepare();
    
    public final void setPacket(final DataPacket packet) {
        this.packet = packet;
    }
    
    public final void setSuppressed(final boolean isSuppresed) {
        suppressFlag = isSuppresed;
    }

    public abstract void onBuild();

    @Override
    public void execute(final ToolSet ts) {

        // Returns before onPrepare when the channel id or the user id is empty, so no packet is
        // built and no row changes.
        if (TextUtils.isEmpty(App.getApp().getChannelInfo().getCid()) || TextUtils.isEmpty(App.getApp().getUser().getUserId())) {
            return;
        }

        // onPrepare runs before onBuild, and each runs once per execute.
        onPrepare();
        onBuild();

        if (packet == null) {
            return;
        }
        
        final RemoteObject remoteObject = session.send(packet);
        // The response target is cast to JsonDataPacket, so a different packet type throws
        // ClassCastException.
        final JsonDataPacket jsonDataPacket = (JsonDataPacket) remoteObject.target();
        final ResponseBean responseBean = new ResponseBean(jsonDataPacket.getJson());

        // The logout check runs before the success checks. On logout the row is set to 0, the list
        // may be scrolled to the bottom, and the logout (refreshList) runs last.
        if (responseBean.logout()) {
            ContentValues logoutValues = new ContentValues();
            logoutValues.put("message_state", Integer.valueOf(0));
            stage.getMessageStore().updateMessageUri(uri, logoutValues);
            if (!suppressFlag){
                stage.scrollToBottom();
            }
            stage.refreshList();
            return;
        } else {

            ContentValues values = new ContentValues();
            // Success needs both the transport result and the response body's flag. If either
            // fails, the state is set to 0.
            if (remoteObject.successful()) {
                if (responseBean.successful()){
                    
                    // When suppressed, the row is still updated but the list is not scrolled to the bottom.
                    // This also holds in the failure and logout branches.
                    if (suppressFlag){
                        ContentValues successValues = new ContentValues();
                        successValues.put("message_state", Integer.valueOf(2));
                        stage.getMessageStore().updateMessageUri(uri, successValues);
                    } else {
                        values.put("message_state", Integer.valueOf(2));
                        stage.getMessageStore().updateMessageUri(uri, values);
                        
                        stage.scrollToBottom();
                    }
                    
                } else {
                    values.put("message_state", Integer.valueOf(0));
                    stage.getMessageStore().updateMessageUri(uri, values);
                    if (!suppressFlag){
                        stage.scrollToBottom();
                    }
                }
            } else {
                values.put("message_state", Integer.valueOf(0));
                stage.getMessageStore().updateMessageUri(uri, values);
                if (!suppressFlag){
                    stage.scrollToBottom();
                }
            }
        }

    }
}
