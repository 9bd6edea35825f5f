/*
 * Adapts the user session into a LogSource, where the event name is the current user's did value
 * and the event value is the session token, both read afresh on each call.
 */
package com.selnoren.taxi.driver.logdriver.data;

import com.selnoren.taxi.UserSession;
import com.selnoren.taxi.driver.logevent.LogSource;

public class DriverLogSource implements LogSource {

	private UserSession userSession;

	public DriverLogSource(UserSession sessionManager) {
		this.userSession = sessionManager;
	}

	@Override
	public String getEventName() {
		return userSession.getUserInfo().getDid();
	}

	@Override
	public String getEventValue() {
		return userSession.getToken();
	}

}
