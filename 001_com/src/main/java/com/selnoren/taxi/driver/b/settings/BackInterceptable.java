/*
 * Exposes a single readiness check, isReady, for the implementing object.
 */
package com.selnoren.taxi.driver.b.settings;

public interface BackInterceptable {
    boolean isReady();
}
