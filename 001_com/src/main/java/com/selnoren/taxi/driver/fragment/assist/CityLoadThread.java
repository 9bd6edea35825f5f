/*
 * Background thread that looks up the owner's city by name, adopts the city's own name when found,
 * posts a state refresh to the UI handler, then checks the network.
 */
package com.selnoren.taxi.driver.fragment.assist;

class CityLoadThread extends Thread {
  final OfflineMapItemController owner;
  
  CityLoadThread(OfflineMapItemController itemController) {
    this.owner = itemController;
  }
  
  public void run() {
    this.owner.city = this.owner.offlineMapManager.findCityByName(this.owner.cityName);
    if (this.owner.city != null)
      this.owner.cityName = this.owner.city.getCity(); 
    this.owner.handler.post(new RefreshRunnable(this));
    // The checker runs inline on this same thread, after the refresh was posted.
    this.owner.new NetworkStateChecker().run();
  }
}
