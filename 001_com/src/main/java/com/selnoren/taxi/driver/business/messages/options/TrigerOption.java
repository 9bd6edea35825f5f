/*
 * Base model for one selectable option of an option trigger, and also the dispatcher that parses
 * options. find reads the JSON's droper field and hands the same JSON to the handler registered as
 * "OptionTriger-options-" plus that value, so subclasses such as the slide and web options do
 * their own parsing. Once built, onAttachView adds a view to the contents group. Clicks on that
 * view go through a ViewClickListener that carries the option id.
 */
package com.selnoren.taxi.driver.business.messages.options;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.registry.ResultFinder;
import com.selnoren.taxi.driver.business.messages.webpage.RenderHost;
import com.selnoren.taxi.driver.events.ClickCallback;
import com.selnoren.taxi.driver.events.ViewClickListener;
import com.selnoren.taxi.driver.networking.session.MessageHandlerFactory;

import org.json.JSONException;
import org.json.JSONObject;

@MessageType(name = "OptionTriger-options")
public class TrigerOption implements ResultFinder {
    /**
     * Passed to ViewClickListener with each click; WebTrigerOption starts its countdown only when
     * this is 0.
     */
    protected int id = 0;
    protected String label = null;
    protected String url = null;
    protected String data = null;
    protected String droper = null;

    @Override
    public Object find(String json, MessageHandlerFactory factory) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Throws JSONException when droper is missing, so every option JSON must carry it.
        String droper = object.getString("droper");
        ResultFinder f = factory.createHandler("OptionTriger-options-" + droper);
        return f.find(json, factory);
    }

    public void cancel() {

    }

    /**
     * Subclasses override this to supply their own view; the base class returns a plain Button
     * labelled with label, which may be null.
     */
    protected View generateView(ClickCallback dd, Context context) {
        Button btn = new Button(context);
        ViewClickListener proxy = new ViewClickListener(id, dd, this);
        btn.setText(label);
        btn.setOnClickListener(proxy);
        return btn;
    }

    public String getData() {
        return data;
    }

    public String getDroper() {
        return droper;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public void onAttachView(ViewGroup contents, ViewGroup statebar, ClickCallback dd, RenderHost renderHost) {
        contents.addView(generateView(dd, renderHost.getContext()));
    }

    public void setData(String data) {
        this.data = data;
    }


    public void setDroper(String droper) {
        this.droper = droper;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setUrl(String url) {
        this.url = url;
    }


}
