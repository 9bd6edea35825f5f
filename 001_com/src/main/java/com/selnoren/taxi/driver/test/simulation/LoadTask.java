/*
 * Runs on the thread LocationSimulator.start creates. It reads loc.txt from the kuaidi/location
 * folder on external storage, parses it, and hands the resulting list to the simulator.
 */
package com.selnoren.taxi.driver.test.simulation;

import android.os.Environment;

class LoadTask implements Runnable{
	final LocationSimulator locationSimulator;
	LoadTask(LocationSimulator locationSimulator){
		this.locationSimulator = locationSimulator;
	}
	@Override
	public void run() {

		String mainDirString = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		String filePath = mainDirString + "/kuaidi/location/loc.txt";
		String content = FileUtil.readFile(filePath);
		this.locationSimulator.setLocations(LocationParser.parse(content));
	}
}
