/*
 * Width and height pair, set only in the constructor, used for target view sizes and cache keys.
 */
package com.selnoren.taxi.driver.display;

/**
 * 图片尺寸
 */
public class ImageSize {

	private int width;
	private int height;
	
	/**
	 * 定义图片尺寸
	 * @param width
	 * @param height
	 */
	public ImageSize(int width,int height){
		this.width = width;
		this.height = height;
	}
	
	public int getWidth(){
		return width;
	}
	
	public int getHeight(){
		return height;
	}
	
}
