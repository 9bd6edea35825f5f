/*
 * Defines the lifecycle that every message render implements and a factory that picks a render
 * from the trigger's mode. Mode 1 gives an option dialog, 2 a web page, 3 a slide and 4 an input
 * dialog; 0 or any other mode gives a toast. For modes 2 and 3, an OptionTriger gets the
 * option-aware variant.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.Context;
import android.util.Log;

import com.selnoren.taxi.driver.business.messages.trigers.OptionTriger;
import com.selnoren.taxi.driver.business.messages.trigers.ServerTriger;
import com.selnoren.taxi.util.Logger;

public interface Render {
	void start();

	void attachHost(RenderHost host);

	void update(ServerTriger triger);

	void pause();

	boolean isModal();

	void stop();
	
	static public class RenderFactory{
		public static Render create(Context context, ServerTriger triger) {
			Render render = null;

			
			if (Logger.debugEnabled) {
				Log.d(triger.tag(), "render\t" + context.getClass().getName() + "\t" + triger.consoleLine());
			}
			
			switch (triger.getMode()) {
			default:
			case 0:
				render = new ToastRender(context, triger);
				break;
			case 1: {
				// This cast is unchecked, so a mode-1 trigger that is not an OptionTriger throws
				// ClassCastException here.
				render = new OptionDialogRender(context, (OptionTriger) triger);
				break;
			}
			case 2: {
				if (triger instanceof OptionTriger) {
					render = new OptionWebMessagePage(context, triger);
				} else {
					render = new WebMessagePage(context, triger);
				}
				break;
			}
			case 3: {
				if (triger instanceof OptionTriger) {
					render = new OptionSlideRender(context, triger);
				} else {
					render = new SlideRender(context, triger);
				}

				break;
			}
			case 4:
				render = new InputDialogRender(context, triger);

				break;
			}
			return render;
		}
	}
}
