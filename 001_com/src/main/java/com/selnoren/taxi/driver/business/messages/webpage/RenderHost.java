/*
 * The host side of a render, implemented by RenderController. Renders read its context, notice
 * layer and extras, and end themselves through stop or dismissAfter. The owner drives start,
 * pause, resume, close and destroy, and feeds triggers in through select and addFilter.
 */
package com.selnoren.taxi.driver.business.messages.webpage;

import android.content.Context;

import com.selnoren.taxi.driver.business.messages.Trigger;
import com.selnoren.taxi.driver.business.messages.action.Callback;
import com.selnoren.taxi.driver.filter.ServerTriggerFilter;
import com.selnoren.taxi.driver.view.notice.NoticeLayer;

public interface RenderHost {

    void start();

    void dismissAfter(long len);

    void setCallback(Callback callback);

    void select(Trigger trigger);

    void addFilter(ServerTriggerFilter filter);

    boolean hasExtra(String key);

    void putExtra(String key, Object extra);

    Object getExtra(String key);

    void pause();

    boolean isModal();

    void stop();

    void destroy();

    Context getContext();

    NoticeLayer getNoticeLayer();

    void resume();

    void close();
}
