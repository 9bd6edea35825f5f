/*
 * Bean that pairs a float range, min to max, with a text label; DirectionResult keeps a list of
 * these.
 */
package com.selnoren.taxi.driver.domain;

public class DirectionArea {
	private String text;
	private float min;
	private float max;
	
	

	public DirectionArea() {
		super();
	}

	/**
	 * The arguments come in the order min, max, text, while toString prints max first.
	 */
	public DirectionArea(float min, float max, String text) {
		super();
		this.min = min;
		this.max = max;
		this.text = text;
	}

	public float getMax() {
		return max;
	}

	public float getMin() {
		return min;
	}

	public String getText() {
		return text;
	}

	public void setMax(float max) {
		this.max = max;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return "DirectionArea [max=" + max + ", min=" + min + ", text=" + text
				+ "]";
	}
	
	
}
