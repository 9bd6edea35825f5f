/*
 * A trigger option that adds no button of its own. When attached, it makes an existing view in the
 * status bar the click target, the title bar by default. That view gets the same kind of
 * ViewClickListener the base option uses.
 */
package com.selnoren.taxi.driver.business.messages.options;

import android.view.View;
import android.view.ViewGroup;

import com.selnoren.taxi.driver.R;
import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.webpage.RenderHost;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;
import com.selnoren.taxi.driver.networking.session.MessageHandlerFactory;
import com.selnoren.taxi.util.JsonUtils;

import org.json.JSONException;

@MessageType(name = "OptionTriger-options-slide")
public class SlideTrigerOption extends TrigerOption {

    /**
     * Defaults the click target to the title bar view.
     */
    public SlideTrigerOption() {
        this(R.id.titlebar);
    }

    private final int clickArea;

    public SlideTrigerOption(int clickArea) {
        super();
        this.clickArea = clickArea;
        // Matches the suffix of this class's registry name, which TrigerOption.find builds from
        // the droper value.
        droper = "slide";
        label = "";
    }

    @Override
    public Object find(String json, MessageHandlerFactory factory) throws JSONException {
        return JsonUtils.fromJson(json, this.getClass());
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onAttachView(ViewGroup contents, ViewGroup statebar, ClickCallback dd, RenderHost renderHost) {
        ViewClickListener proxy = new ViewClickListener(getId(), dd, this);
        // clickArea must identify a view inside statebar; the contents group is left untouched.
        View clickView = statebar.findViewById(clickArea);
        clickView.setOnClickListener(proxy);
    }
}
