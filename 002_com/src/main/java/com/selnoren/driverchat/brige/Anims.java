/*
 * Holds animation and style resource ids with local defaults. When the class loads, each public
 * field is replaced with the same-named int from a host class found by reflection. If that class
 * is absent, all defaults stay; a field the host lacks keeps its default and the loop moves on.
 */
package com.selnoren.driverchat.brige;

import com.selnoren.driverchat.R;

import java.lang.reflect.Field;

public class Anims {
	private static Class fragmentAnimationsClass = null;
	
	public static int ANIM_TRANS_RIGHT_IN = R.anim.animation_frame_right_in2;
	public static int ANIM_TRANS_RIGHT_OUT = R.anim.animation_frame_right_out2;
	public static int ANIM_NONE = R.anim.animation_frame_non;
	public static int ANIM_POP_STYLE = R.style.dialog_login_style;
	
	// 用宿主程序中同名的字段值覆盖默认值
	static {
		try {
			fragmentAnimationsClass = Class.forName("com.selnoren.taxi.driver.fragment.anim.FragmentAnimations");
			
			// getFields lists only public fields, so the private class reference is never
			// overwritten.
			for (Field field : Anims.class.getFields()) {
				try {
					// The fields are static, so null is the target for both the get and the set.
					field.set(null, fragmentAnimationsClass.getField(field.getName()).getInt(null));
                 
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} 
			}
			
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
}
