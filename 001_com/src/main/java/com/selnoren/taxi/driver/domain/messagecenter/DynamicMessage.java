/*
 * Adds nothing to MessageCenterDomainBase and inherits every field and accessor unchanged.
 */
package com.selnoren.taxi.driver.domain.messagecenter;

public class DynamicMessage extends MessageCenterDomainBase {
}
