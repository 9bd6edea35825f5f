// Stand-in for the taxi server: thrown by a command to answer with an error code (e.g. -3 for a bad token).
package com.selnoren.taxi.server;

public class Refused extends RuntimeException {

    public final int code;

    public Refused(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
