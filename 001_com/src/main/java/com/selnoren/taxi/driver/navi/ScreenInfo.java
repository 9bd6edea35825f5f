/*
 * Holds a screen width and height that are set once in the constructor and only read afterwards.
 */
package com.selnoren.taxi.driver.navi;

public class ScreenInfo {
    private int width;
    private int height;

    public ScreenInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
