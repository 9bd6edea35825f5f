/*
 * Shows a trigger as a panel that slides into the host's notice layer, stays for the trigger's
 * duration and then slides out. attachHost reuses or inflates the panel, binds the trigger and
 * starts the slide-in. When the slide-in ends, SlideAnimationListener posts msgSlideOut to
 * SlideHandler after the duration; when the slide-out ends, msgFinish stops the host. The close
 * button, a state-1 update or hideSlide jump straight to msgSlideOut, and stop clears pending
 * messages and the layer.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;
import com.selnoren.taxi.driver.orderview.TitleBarView;

public class SlideRender extends BaseRender {

	private VisableServerTriger triger= null;
	RenderHost host= null;
	protected ViewGroup container= null;
	protected TitleBarView viewHolder= null;

	/**
	 * SlideHandler switches on these codes.
	 */
	static final int msgSlideOut= 0x01;
	static final int msgFinish= 0x02;
	private View.OnClickListener closeListener= new SlideCloseListener(this);
	/**
	 * runs slide animation steps on the main thread
	 */
	private Handler handler= new SlideHandler(this, Looper.getMainLooper());
	
	public SlideRender(Context context, ServerTriger triger) {
		super(context, triger);
		
		this.triger= (VisableServerTriger)triger;
	}
	
	@Override
	public void attachHost(RenderHost host) {
		super.attachHost(host);
		this.host= host;
		
		// The class's simple name keys the cached view, so SlideRender and OptionSlideRender keep
		// separate panels in the same host.
		String extraName= this.getClass().getSimpleName();
		
		if(host.hasExtra(extraName)){
			this.viewHolder= (TitleBarView)host.getExtra(extraName);
			this.container= this.viewHolder.getRootView();
			
		}else{
			this.container= (ViewGroup) LayoutInflater.from(host.getContext()).inflate(R.layout.slide_face_layout, null);
			this.viewHolder= new TitleBarView(this.container);
			
			host.putExtra(extraName, this.viewHolder);
		}
		
		this.host.getNoticeLayer().setNoticeView(this.container);
		this.viewHolder.bindTrigger(this.triger);

		this.container.findViewById(R.id.closeBtn).setOnClickListener(this.closeListener);
		
		
		Animation animation = AnimationUtils.loadAnimation(host.getContext(), R.anim.fragment_slide_in);
		animation.setFillAfter(true);
		animation.setAnimationListener(new SlideAnimationListener(this.triger.getDuration(), msgSlideOut));
		this.viewHolder.getTitleBar().startAnimation(animation);

	}
	
	class SlideAnimationListener implements Animation.AnimationListener{
		private long delayMillis= 0;
		private int nextMessage= 0;
		
		public SlideAnimationListener(int next){
			// -1 is not positive, so onAnimationEnd posts the next message without delay.
			this.delayMillis= -1;
			this.nextMessage= next;
		}
		
		public SlideAnimationListener(long delay, int next){
			this.delayMillis= delay;
			this.nextMessage= next;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			// For example, a duration of 5000 posts msgSlideOut 5000 ms after the slide-in ends; a
			// duration of 0 or less posts it at once.
			if(delayMillis> 0){
				handler.sendEmptyMessageDelayed(nextMessage, delayMillis);
			}else{
				handler.sendEmptyMessage(nextMessage);
			}
			
			// The trigger is dismissed when the slide-in ends, unless pause has set active.
			if(nextMessage== msgSlideOut && !SlideRender.this.active){
				Trigger.TriggerActions.dismiss(triger);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}
	
	@Override
	public void update(ServerTriger triger) {
		super.update(triger);
		this.triger= (VisableServerTriger)triger;

		if(triger.state()== 1) {
			// Removing any pending delayed msgSlideOut before sending one keeps the slide-out from
			// running twice.
			this.handler.removeMessages(this.msgSlideOut);
			this.handler.sendEmptyMessage(this.msgSlideOut);
			Trigger.TriggerActions.dismiss(triger);
		} else {
			this.viewHolder.bindTrigger((VisableServerTriger)triger);
        }
	}
	
	@Override
	public boolean isModal() {
		return false;
	}
	
	@Override
	public void stop() {
		super.stop();
		// Clearing all messages keeps a pending slide-out or finish from running after the render
		// has stopped.
		this.handler.removeCallbacksAndMessages(null);
		
		this.host.getNoticeLayer().removeAllViews();
		this.host.getNoticeLayer().requestLayout();
	}
	
	/**
	 * hide slide
	 */
	protected void hideSlide(){
        this.handler.removeMessages(msgSlideOut);
        this.handler.sendEmptyMessage(msgSlideOut);
	}

}
