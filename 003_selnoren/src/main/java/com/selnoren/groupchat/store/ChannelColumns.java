/*
 * Holds the row id column name in a public static field that is not final.
 */
package com.selnoren.groupchat.store;

public final class ChannelColumns {
	
	public static String idColumn = "_id"; //$NON-NLS-1$

}
