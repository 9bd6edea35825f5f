/*
 * A trigger option shown as an inflated button that can click itself after a countdown.
 * onAttachView keeps the caller's callback and builds the view with WebClickWrapper as the
 * listener's callback. For the option with id 0 and a positive countdown, it also starts
 * CountDownHandler on the main looper. The handler and the wrapper read this object's
 * package-private fields directly, so generateView must run before the first tick.
 */
package com.selnoren.taxi.driver.business.messages.options;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.webpage.RenderHost;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;
import com.selnoren.taxi.driver.networking.session.MessageHandlerFactory;
import com.selnoren.taxi.util.JsonUtils;

import org.json.JSONException;

@MessageType(name = "OptionTriger-options-web")
public class WebTrigerOption extends TrigerOption {
    public WebTrigerOption() {

    }

    public WebTrigerOption(int countDown) {
        super();
        this.countDown = countDown;
        droper = "web";
    }

    /**
     * A value of zero or below means no countdown is started.
     */
    int countDown = -1;


    /**
     * CountDownHandler and WebClickWrapper use this message code.
     */
    static final int WHAT_COUNTDOWN = 1111;

    View button = null;
    TextView textView = null;

    ViewClickListener proxy = null;
    ClickCallback onClickWrapper = null;

    /**
     * Bound to the main looper because its ticks update the TextView.
     */
    Handler handler = new CountDownHandler(this, Looper.getMainLooper());

    private ClickCallback innerClickWrapper = new WebClickWrapper(this);

    @Override
    public Object find(String json, MessageHandlerFactory factory) throws JSONException {
        return JsonUtils.fromJson(json, this.getClass());
    }

    public void cancel() {
        handler.removeMessages(WHAT_COUNTDOWN);
    }

    @Override
    protected View generateView(ClickCallback dd, Context context) {
        button = LayoutInflater.from(context).inflate(R.layout.web_option_btn_widget, null);
        textView = (TextView) button.findViewById(R.id.textView);
        // proxy receives innerClickWrapper here, so both a real click and the countdown's final
        // click clear pending ticks before reaching the stored callback.
        proxy = new ViewClickListener(id, dd, this);
        textView.setText(label);
        button.setOnClickListener(proxy);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        button.setLayoutParams(layoutParams);
        return button;
    }

    @Override
    public void onAttachView(ViewGroup contents, ViewGroup statebar, ClickCallback dd, RenderHost renderHost) {
        // Stored before generateView so WebClickWrapper has a target by the time any click
        // arrives.
        this.onClickWrapper = dd;
        contents.addView(generateView(innerClickWrapper, renderHost.getContext()));
        if (id == 0 && countDown > 0) {
            handler.sendEmptyMessage(WHAT_COUNTDOWN);
        }

    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

}
