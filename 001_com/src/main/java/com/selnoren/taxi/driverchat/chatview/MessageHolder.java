package com.selnoren.taxi.driverchat.chatview;

/**
 * Holder of a given message.
 */
public interface MessageHolder {

    /**
     * Bind a message content to the held views.
     * @param pre the previous message, or null
     * @param data the message to show
     */
    public void bind(Object pre, Object data);

}
