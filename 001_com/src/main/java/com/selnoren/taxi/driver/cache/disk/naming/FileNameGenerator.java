package com.selnoren.taxi.driver.cache.disk.naming;

/**
 * 硬盘文件命名接口类
 */
public interface FileNameGenerator {

	/**生成文件名
	 * 
	 * @param imageUrl
	 * @return
	 */
	public String generate(String imageUrl);
	
}
