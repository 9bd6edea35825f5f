// Stand-in for the taxi server: one HTTP command ({"cmd":N,"request":{...}} to /taxi/*/js.do or a form to /taxi/d/form.do).
package com.selnoren.taxi.server;

public interface Command {

    /**
     * Does the command's work on the server's state and returns the answer. Throwing Refused answers
     * with its code; any other exception answers with code 500.
     */
    Answer handle(Call call) throws Exception;
}
