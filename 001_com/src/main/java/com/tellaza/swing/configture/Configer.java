/*
 * Holds one compile-time constant, a debug flag fixed at false.
 */
package com.tellaza.swing.configture;

public class Configer {
    public static final boolean debug=false;

}
