/*
 * A dispatchable Action that is configured through prepare before it runs, and that can make a
 * fresh copy of itself.
 */
package com.synetec.rainbow.resource;

import com.synetec.rainbow.workstation.Action;

public interface Creater extends Action {

    void prepare(LoadCallback callback, Config config, String url, Selecter selecter);

    Creater newInstance();

}
