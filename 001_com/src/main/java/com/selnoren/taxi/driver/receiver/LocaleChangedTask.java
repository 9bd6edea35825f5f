package com.selnoren.taxi.driver.receiver;

import com.selnoren.taxi.driver.service.DriverStatusNotifier;
import com.selnoren.taxi.util.Logger;

class LocaleChangedTask implements Runnable {
    final LocaleChangedStateBroadcastReceiver receiver;
    final int work;

    LocaleChangedTask(LocaleChangedStateBroadcastReceiver r, int w) {
        this.receiver = r;
        this.work = w;
    }

    @Override
    public void run() {
        Logger.info("test locale changed...."+work);
        // Sets suppression on the notifier before re-sending the work state captured at the locale
        // change.
        DriverStatusNotifier.getInstance().setSuppressed(true);
        DriverStatusNotifier.getInstance().onStateChanged(work);
    }
}
