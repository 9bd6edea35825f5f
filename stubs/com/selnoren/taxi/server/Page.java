// Stand-in for the taxi server: one page under /taxi/web/ (plain small HTML).
package com.selnoren.taxi.server;

public interface Page {

    /** The HTML of the page; call.query holds the page's parameters (token, idx, ver, ...), call.str("body") what was posted. */
    String html(Call call) throws Exception;
}
