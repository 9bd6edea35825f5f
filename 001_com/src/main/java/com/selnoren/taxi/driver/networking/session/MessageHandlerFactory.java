package com.selnoren.taxi.driver.networking.session;

import com.selnoren.taxi.driver.business.messages.registry.ResultFinder;

/**
 * Creates the ResultFinder registered under a message name.
 */
public interface MessageHandlerFactory {
    ResultFinder createHandler(String name);
}
