/*
 * Binds one voice chat row, on the left or right side as chosen at construction. After bindViews
 * finds the child views, each bind shows the clip length and pulses the icon or shows the fail
 * icon by status. It also marks unread clips and adds a time line after a gap over two minutes.
 * Finally it wires the tap handler and starts or resets the playback frame animation held in the
 * icon's background.
 */
package com.selnoren.taxi.driverchat.chatview;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driverchat.d.ChatMessage2;
import com.selnoren.taxi.driverchat.listener.ItemActionCallback;
import com.selnoren.taxi.driverchat.listener.ItemClickListener;
import com.selnoren.taxi.driverchat.model.OrderChatRecord;
import com.selnoren.taxi.driverchat.protocol.TimeFormatter;

public class VoiceMessageHolder implements MessageHolder {
    /**
     * Only picks which idle volume icon is shown when the clip is not playing.
     */
    private boolean isLeft;
    private TextView voiceLength = null;
    private View sentLabel = null;
    private View failIcon = null;
    private OrderChatRecord order;
    private ItemActionCallback chatCallback = null;
    private ImageView voiceIcon = null;
    private View newIcon = null;
    private TextView timeText = null;
    private View timeLine = null;
    private Resources resources = null;
    /**
     * Holds the pulse started by a status 1 or 4 bind so a later bind with another status can end
     * it.
     */
    private Animation voiceAnimation = null;
    private View contentLayout = null;

    public VoiceMessageHolder(ItemActionCallback chatCallback, Resources resources, OrderChatRecord order, boolean isLeft) {
        this.chatCallback = chatCallback;
        this.resources = resources;
        this.isLeft = isLeft;
        this.order = order;
    }

    public void bindViews(View view) {
        voiceIcon = (ImageView) view.findViewById(R.id.msg_content);
        contentLayout = view.findViewById(R.id.msg_content_layout);
        sentLabel = view.findViewById(R.id.sent_label);
        failIcon = view.findViewById(R.id.order_icon_remind_fail2);
        voiceLength = (TextView) view.findViewById(R.id.voice_len);
        newIcon = view.findViewById(R.id.new_icon);
        timeText = (TextView) view.findViewById(R.id.time);
        timeLine = view.findViewById(R.id.timeLine);
    }

    @Override
    public void bind(Object pre, Object data) {
        ChatMessage2 message = (ChatMessage2) data;
        boolean isContextMenu = false;
        voiceLength.setText(message.getVoiceLength()+"\"");
        // Label and width grow with the length: a length of 10 shows 10" in a view 100 pixels
        // wide, since setWidth takes pixels.
        voiceLength.setWidth(40+message.getVoiceLength()*6);
        switch (message.getStatus()) {
	        case 1:
	        // Statuses 1 and 4 share the same endless pulse, from half to full opacity and back,
	        // one second each way.
	        case 4:
	        	AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f );
		        animation.setDuration(1000); 
		        animation.setRepeatCount(-1); 
		        animation.setRepeatMode(Animation.REVERSE); 
		        voiceIcon.setAnimation(animation);  
		        animation.start(); 
		        voiceAnimation = animation; 
		        if(failIcon != null) {
		        	failIcon.setVisibility(View.GONE);
		        }
	        	 break;
	        case 3:
	        	if(failIcon != null) {
	        		failIcon.setVisibility(View.VISIBLE);
	        		isContextMenu = true;
	        	}
	        	 // A repeat count of 0 lets the held pulse stop after its current cycle before it
	        	 // is detached from the icon.
	        	 if(voiceAnimation != null) {
	        		 voiceAnimation.setRepeatCount(0);
	        		 voiceAnimation = null;
	        	 }
	        	
	        	 voiceIcon.setAnimation(null);
	        	 break;
	        default:
	        	if(voiceAnimation != null) {
	        		voiceAnimation.setRepeatCount(0);
	        		voiceAnimation = null;
	        	}
	        	voiceIcon.setAnimation(null);
	        	if(failIcon != null) {
	        		failIcon.setVisibility(View.GONE);
	        	}
        
        }

        if(isContextMenu) {
        	// Only status 3 with a fail icon in the layout gets a context menu, built from action
        	// code 6; other binds clear the listener so the layout offers none.
        	ItemClickListener menuClickListener = new ItemClickListener(6, chatCallback, message);
        	contentLayout.setOnCreateContextMenuListener(menuClickListener);
        } else {
        	contentLayout.setOnCreateContextMenuListener(null);
        }
        if(newIcon != null) {
        	// A mark-read value of 0 shows the new badge; the badge may be missing from the
        	// layout, hence the null check.
        	if(message.getMarkRead() ==0) {
        		newIcon.setVisibility(View.VISIBLE);
        	} else {
        		newIcon.setVisibility(View.GONE);
        	}
        }
        
        long preTime =0;
        long curTime = 0;
        // With no previous message the order's creation time is the baseline: an order at 0 ms and
        // a clip at 150,000 ms differ by more than 120,000, so the line shows.
        if(pre == null) {
        	preTime = order.getCreated();
        	curTime = message.getCreated();
        } else {
        	preTime = ((ChatMessage2)pre).getCreated();
        	curTime = message.getCreated();
        }
        // show the time line when more than two minutes passed since the previous message
        if(curTime > preTime + 120000L) {
        	timeText.setText(TimeFormatter.format(message.getCreated(), resources));
        	timeLine.setVisibility(View.VISIBLE);
        } else {
        	timeLine.setVisibility(View.GONE);
        }
       
        // Taps on the whole content area, not just the icon, reach the listener with action code 1
        // and the bound message.
        View.OnClickListener clickListener = new ItemClickListener(1, chatCallback, data);
        contentLayout.setOnClickListener(clickListener);
        // The icon's background must be an AnimationDrawable in this layout, or this cast throws.
        AnimationDrawable voicePlayAnim = (AnimationDrawable) voiceIcon.getBackground();
        if(message.isPlaying()) {
        	// While it plays, the image is cleared so the background frames are visible.
        	// Otherwise the idle icon covers them and the animation is reset to frame 0.
        	voiceIcon.setImageBitmap(null);
        	voicePlayAnim.start();
        } else {
        	if(isLeft) {
        		voiceIcon.setImageResource(R.drawable.order_chat_left_volume_nor);
        	} else {
        		voiceIcon.setImageResource(R.drawable.order_chat_right_volume_nor);
        	}
        	voicePlayAnim.stop();
        	voicePlayAnim.selectDrawable(0);
        }
    }

}
