/*
 * Maps message types 1 to 5 to fixed codes through a table filled in the constructor; getCode
 * returns -1 for any other type.
 */
package com.selnoren.taxi.driver.manager.message;

import java.util.HashMap;

public class TypeCodeMapper {

	public int getCode(int type) {

		return (codeMap != null && codeMap.containsKey(type)) ? codeMap
				.get(type) : -1;
	}

	private HashMap<Integer, Integer> codeMap = new HashMap<Integer, Integer>();

	public TypeCodeMapper() {
		init();
	}

	private void init() {
		codeMap.put(1, 23);
		codeMap.put(2, 3);
		codeMap.put(3, 3);
		codeMap.put(4, 19);
		codeMap.put(5, 26);
	}
}
