/*
 * Serializable result of one direction query. The angle stays -1 and the text stays empty unless
 * DirectionHelper finds a usable heading and a matching area.
 */
package com.selnoren.taxi.driver.util.direction;

import java.io.Serializable;

public class DirectionBean implements Serializable {

    private float angle = -1.0F;
    private String text;

    public DirectionBean() {
        text = "";
    }

    public String getText() {
        return this.text;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getAngle() {
        return this.angle;
    }

}
