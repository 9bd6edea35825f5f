/*
 * Appends common query parameters to a request url: the OS release, an optional command, a
 * timestamp, and the account's city when one is set.
 */
package com.selnoren.groupchat.common;

import android.text.TextUtils;

import com.synetec.configer.Account;
import com.synetec.mangers.ConfigerManager;
import com.synetec.mangers.WorkClient;

import java.net.URLEncoder;

public final class UrlBuilder {

    public static String buildRequestUrl(final String command, //
            final String cmd) {
        final StringBuilder builder = new StringBuilder(command);

        if (command.contains("?")) {
            final String osVer = "&osver=" + android.os.Build.VERSION.RELEASE;
            builder.append(osVer);
        } else {
            final String osVer = "?osver=" + android.os.Build.VERSION.RELEASE;
            builder.append(osVer);
        }

        if (!TextUtils.isEmpty(cmd)) {
            final String cmdVer = "&cmd=" + cmd;
            builder.append(cmdVer);
        }

        // The millisecond timestamp makes urls built at different moments differ.
        final String timeStamp = "&ts=" + System.currentTimeMillis();
        builder.append(timeStamp);

        final Account account = ((ConfigerManager) WorkClient.getInstance().getManager("config_manager")).getAccount();
        if (account != null && !TextUtils.isEmpty(account.getCity())) {
            final String city = account.getCity();
            // The city is URL-encoded as UTF-8; if encoding throws, the trace is printed and the
            // url is returned without a city.
            try {
                final String encodeCity = "&city=" + URLEncoder.encode(city, "UTF-8");
                builder.append(encodeCity);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        final String token = new StringBuilder().toString();
        builder.append(token);
        return builder.toString();
    }

}
