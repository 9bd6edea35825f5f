/*
 * Empty base type that lets NoticeMessage hold any panel subclass in one field.
 */
package com.selnoren.taxi.driver.domain.message;

public class VisualPanel {

}
