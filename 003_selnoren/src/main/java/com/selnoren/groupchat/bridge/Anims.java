/*
 * Holds animation resource ids with local defaults, then at class load looks up another class by
 * name and overwrites each public static field here with the int field of the same name there.
 * When the class or a field is not found, the default stays.
 */
package com.selnoren.groupchat.bridge;

import com.selnoren.groupchat.R;

import java.lang.reflect.Field;

public class Anims {

	public static int ANIM_TRANS_TOP_IN = R.anim.slide_in_from_bottom;
	public static int ANIM_TRANS_TOP_OUT = R.anim.slide_out_to_bottom;
	public static int ANIM_TRANS_RIGHT_IN = R.anim.slide_in_from_right;
	public static int ANIM_TRANS_RIGHT_OUT = R.anim.slide_out_to_right;
	public static int ANIM_NONE = R.anim.no_anim;
	private static Class fragmentAnimationsClass = null;
	
	static {
		try {
			fragmentAnimationsClass = Class.forName("com.selnoren.taxi.driver.fragment.anim.FragmentAnimations");
			// getFields returns public fields only, so the private class reference is never
			// overwritten; a missing field keeps its default and the loop goes on, while an
			// IllegalArgumentException or IllegalAccessException leaves the loop and stops the
			// copy for the fields after it.
			for(Field field : Anims.class.getFields()) {
				try {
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
