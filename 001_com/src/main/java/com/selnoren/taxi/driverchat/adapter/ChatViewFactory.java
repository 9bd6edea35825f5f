/*
 * Creates and rebinds chat list item views. createView inflates a layout for the message kind,
 * builds the matching holder from the shared fields, lets it bind its child views and stores it as
 * the view's tag. dispatchTagEvent later reads that tag back and passes the item and position to
 * it, so a view must come from createView before it can be bound.
 */
package com.selnoren.taxi.driverchat.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driverchat.chatview.MessageHolder;
import com.selnoren.taxi.driverchat.chatview.SystemMessageHolder;
import com.selnoren.taxi.driverchat.chatview.TextMessageHolder;
import com.selnoren.taxi.driverchat.chatview.VoiceMessageHolder;
import com.selnoren.taxi.driverchat.listener.ItemActionCallback;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;

public class ChatViewFactory {

    private OrderChatRecord order = null;
    private Resources resources = null;
    private ItemActionCallback callback = null;
    private LayoutInflater inflater = null;
    private Context context = null;

    public ChatViewFactory(Context context, LayoutInflater inflater, ItemActionCallback callback, Resources resources, OrderChatRecord order) {
        this.callback = callback;
        this.inflater = inflater;
        this.resources = resources;
        this.order = order;
        this.context = context;
    }

    /**
     * Only the message's own kind selects the branch; the type argument is not used. data must be
     * a ChatMessage2, and kinds other than 1, 2 and 9 return null.
     */
    public View createView(int type, Object data) {
        ChatMessage2 msg = (ChatMessage2) data;
        View resultView = null;
        switch (msg.getType()) {
            // voice message
            case 2: {
                // isSelfSent chooses between two voice layouts and is also passed to the holder.
                resultView = inflater.inflate(msg.isSelfSent() ? R.layout.driverchat_driver_chat_voice_receiver_panel : R.layout.driverchat_driver_chat_voice_send_panel, null);
                VoiceMessageHolder holder = new VoiceMessageHolder(callback, resources, order, msg.isSelfSent());
                holder.bindViews(resultView);
                // dispatchTagEvent relies on this tag to rebind the view.
                resultView.setTag(holder);

            }
            break;
            // text message
            case 1: {
                resultView = inflater.inflate(msg.isSelfSent() ? R.layout.driverchat_driver_chat_text_receive_panel : R.layout.driverchat_driver_chat_text_send_panel, null);
                TextMessageHolder holder = new TextMessageHolder(callback, resources, order);
                holder.bindViews(resultView);

                resultView.setTag(holder);
            }
            break;
            // system message
            case 9: {
                // System messages share one layout for either sender, and only this holder is
                // given the Context.
                resultView = inflater.inflate(R.layout.driverchat_chat_system, null);
                SystemMessageHolder holder = new SystemMessageHolder(context, callback, resources, order);
                holder.bindViews(resultView);
                resultView.setTag(holder);
            }
            break;
            default:
                break;
        }

        return resultView;

    }

    /**
     * Null views and views without a tag are skipped silently.
     */
    public void dispatchTagEvent(View tagView, Object data, Object position) {
        if (tagView != null) {
            MessageHolder holder = (MessageHolder) tagView.getTag();
            if (holder != null) {
                holder.bind(data, position);
            }
        }
    }


}
