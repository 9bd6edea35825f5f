/*
 * Plays the media attached to a server trigger. The constructor picks the trigger's media once,
 * and run plays it either as a sound effect looked up by type code or as spoken text. For speech,
 * a busy counter is taken from PlayCenterMultiOrder before speaking and handed to a TTS listener,
 * which gives it back on the first callback of any kind. A trigger that is not a
 * VisableServerTriger leaves media null, so run does nothing.
 */
package com.selnoren.taxi.driver.business.messages.action;

import android.text.TextUtils;

import com.selnoren.taxi.driver.business.ordertext.BusyCounter;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.driver.business.messages.trigers.TrigerMedia;
import com.selnoren.taxi.driver.business.messages.trigers.VisableServerTriger;
import com.selnoren.taxi.driver.manager.ManagerRegistry;
import com.selnoren.taxi.driver.manager.message.TypeCodeMapper;
import com.selnoren.taxi.driver.manager.tts.TtsCallback;
import com.selnoren.taxi.driver.manager.tts.TtsManager;
import com.selnoren.taxi.driver.service.imps.PlayCenterMultiOrder;
import com.selnoren.taxi.driver.sound.SoundPlayer;

public class MediaTriggerAction {
	/**
	 * Null means run plays nothing; only the constructor sets it.
	 */
	private TrigerMedia media = null;
	
	public MediaTriggerAction(ServerTriger triger) {
		if (triger instanceof VisableServerTriger) {
			VisableServerTriger visableTriger = (VisableServerTriger)triger;
			// triggers carrying feature 16 play no media
			if (visableTriger.hasSuchFeature(16)) {
				media = null;
			} else {
				media = (visableTriger).getMedia();
			}
		}
	}
	
	/**
	 * Holds the busy counter for one speech request and gives it back to PlayCenterMultiOrder at
	 * most once, on whichever of begin, complete, error or stop arrives first, so the counter is
	 * held only until speech starts or fails.
	 */
	private class TtsCompletionListener implements TtsCallback {
		private BusyCounter order = null;
		public TtsCompletionListener(BusyCounter order) {
			this.order = order;
		}
		
		/**
		 * Clearing the field after releasing turns later callbacks into no-ops, so onBegin
		 * followed by onComplete returns the counter only once.
		 */
		private void release() {
			if (order != null) {
				PlayCenterMultiOrder.getInstance().releaseCounter(order);
				order = null;
			}
		}

		@Override
		public void onError() {
			release();
		}

		@Override
		public void onBegin() {
			release();
		}

		@Override
		public void onComplete() {
			release();
		}

		@Override
		public void onStop() {
			release();
		}
	}
	
	public void run() {
		if(media!=null){
			switch(media.getType()) {
                // 1: sound effect, the url holds its type code
                case 1:	{
                    // The url is parsed as an integer and mapped to a sound key; a mapped value of
                    // -1 means no sound is played.
                    int keyCode = new TypeCodeMapper().getCode(Integer.parseInt(media.getUrl()));
                    if (-1 != keyCode) {
                        SoundPlayer.getInstance().play(keyCode);
                    }
                    break;
                }
                // 2: text to speech, the url holds the text
                case 2: {
                	if (!TextUtils.isEmpty(media.getUrl())) {
                		// The counter is acquired only when there is text to speak, so an empty
                		// url leaves no counter held.
                		BusyCounter order = PlayCenterMultiOrder.getInstance().acquireBusyCounter();
                		((TtsManager) ManagerRegistry.getInstance().get("TTSManager"))
                			.speak(media.getUrl(), new TtsCompletionListener(order));
                	}
                	break;
                }
                default:
                	break;
			}
		}
	}
	
	public void stop() {
	}
}
