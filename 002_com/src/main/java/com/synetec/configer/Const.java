/*
 * Global flags; ENABLE_LOG gates the transaction logging in LocalSender and RemoteCallSender.
 */
package com.synetec.configer;

public class Const {
    public final static String SOURCE_OFFICIAL = "exampleride";
    public static boolean ENABLE_DEVMODE = false;
    public static boolean ENABLE_LOG = true;

}
