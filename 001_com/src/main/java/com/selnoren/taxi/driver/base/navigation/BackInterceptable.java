package com.selnoren.taxi.driver.base.navigation;

/**
 * A screen part that may take the back key before its host handles it.
 */
public interface BackInterceptable {

    /** True when the back key was consumed. */
    boolean interceptBack();
}
