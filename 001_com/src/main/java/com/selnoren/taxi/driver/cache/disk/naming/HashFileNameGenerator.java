/*
 * Names a cache file by the decimal string of the URL's hashCode.
 */
package com.selnoren.taxi.driver.cache.disk.naming;

/**
 * 默认硬盘文件命名器
 */
public class HashFileNameGenerator implements FileNameGenerator{

	@Override
	public String generate(String imageUrl) {
		return String.valueOf(imageUrl.hashCode());
	}

}
