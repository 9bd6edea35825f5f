/*
 * Value holding a key event's action and key code, set only in the constructor and with no
 * setters. toString writes the fields on one line for logging.
 */
package com.selnoren.taxi.driver.hardware.model;

public class KeyEventRecord {
    private int action;
    private int keyCode;
    private long timestamp;

    public KeyEventRecord(int action, int keyCode){
        this.action = action;
        this.keyCode = keyCode;
    }

    public int getAction() {
        return action;
    }

    public int getKeyCode() {
        return keyCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("KeyEvent { ");
        sb.append("action").append("=").append(action);
        sb.append(",").append("keycode").append("=").append(keyCode);
        sb.append(",").append("timpstamp").append("=").append(timestamp);
        sb.append(" }");

        return sb.toString();
    }
}
