/*
 * Extends the shared message-center fields with two flags, read and controlled, which start false
 * and change only through their setters.
 */
package com.selnoren.taxi.driver.domain.messagecenter;

public class MessageCenterDomain extends MessageCenterDomainBase{

    private boolean read;

    private boolean controlled;

    public boolean isControlled() {
        return controlled;
    }

    public boolean isRead() {
        return read;
    }

    public void setControlled(boolean controlled) {
        this.controlled = controlled;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
