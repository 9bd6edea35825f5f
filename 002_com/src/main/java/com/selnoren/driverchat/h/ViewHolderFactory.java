/*
 * Creates chat row views and their binders, and routes binding to them. createView inflates a
 * layout chosen by message type and side, builds the matching ItemBinder, lets it look up its
 * child views, and stores it as the view's tag. bindTagItem later fetches that tag and passes it
 * the previous and current message. The adapter's view types follow the same type and side split,
 * so a recycled view carries the binder for its layout.
 */
package com.selnoren.driverchat.h;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.selnoren.driverchat.R;
import com.selnoren.driverchat.d.ChatMessage2;
import com.selnoren.driverchat.f.ActionCallback;
import com.selnoren.driverchat.g.OrderInfo2;
import com.selnoren.driverchat.j.ItemBinder;
import com.selnoren.driverchat.j.SystemMessageBinder;
import com.selnoren.driverchat.j.TextItemBinder;
import com.selnoren.driverchat.j.VoiceItemBinder;
import com.synetec.resources.LayoutInflaterProxy;

/**
* @class ViewHolderFactory
* @package com.selnoren.driverchat.h
*/
public final class ViewHolderFactory {
    
    private OrderInfo2 orderInfo = null;
    
    private Resources resources = null;
    
    private ActionCallback callback = null;
    
    private LayoutInflaterProxy inflater = null;
    private Context context = null;
    
    public ViewHolderFactory(Context context, LayoutInflaterProxy inflater, ActionCallback callback, Resources resources, OrderInfo2 orderInfo) {
        this.callback = callback;
        this.inflater = inflater;
        this.resources = resources;
        this.orderInfo = orderInfo;
        this.context = context;
    }
    
    public final View createView(Object o) {
        View v  = null;
        ChatMessage2 cm = (ChatMessage2) o;
        // Only types 1 (text), 2 (voice) and 9 (system) are handled; any other type returns null.
        switch(cm.getType()) {
            case 1:
                // text message layouts: own / other side
                v = inflater.inflate(cm.isSelf()?R.layout.driverchat_driver_chat_text_receive_panel: R.layout.driverchat_driver_chat_text_send_panel);
                TextItemBinder tvb = new TextItemBinder(callback, resources, orderInfo);
                tvb.bindViews(v);
                v.setTag(tvb);
                break;
            case 2:
                // voice message layouts: own / other side
                v = inflater.inflate(cm.isSelf()?R.layout.driverchat_driver_chat_voice_receiver_panel:R.layout.driverchat_driver_chat_voice_send_panel);
                // The side flag lets the voice binder choose the left or right volume image.
                VoiceItemBinder vb = new VoiceItemBinder(callback, resources, orderInfo, cm.isSelf());
                vb.bindViews(v);
                v.setTag(vb);
                break;
            case 9:
                // system message layout
                v = inflater.inflate(R.layout.driverchat_chat_system);
                SystemMessageBinder smb = new SystemMessageBinder(context, callback);
                smb.bindViews(v);
                v.setTag(smb);
                break;
        }
        return v;
    }
    
    /**
     * A null view, or a view without a binder tag, is skipped. pre is null for the first row.
     */
    public final static void bindTagItem(View v, Object pre, Object cur) {
        if(v != null) {
            ItemBinder vh = (ItemBinder) v.getTag();
            if(vh != null)
                vh.bindItem(pre, cur);
        }
    }
}
