/*
 * Parses an option trigger message into a MessageRequest. find binds the inner "triger" object to
 * the class returned by postClass, then rebuilds its option list. Each element of the triger's
 * options array goes to the handler registered as "OptionTriger-options", which dispatches on that
 * option's droper. The options list is shared mutable state: getOptions returns the live list and
 * setOptions replaces it.
 */
package com.selnoren.taxi.driver.business.messages.trigers;

import com.selnoren.taxi.driver.business.messages.registry.MessageType;
import com.selnoren.taxi.driver.business.messages.registry.ResultFinder;
import com.selnoren.taxi.driver.business.messages.models.MessageRequest;
import com.selnoren.taxi.driver.business.messages.options.TrigerOption;
import com.selnoren.taxi.driver.networking.session.MessageHandlerFactory;
import com.selnoren.taxi.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageType(name = "OptionTriger")
public class OptionTriger extends VisableServerTriger {

    private List<TrigerOption> options = new ArrayList<TrigerOption>();

    public OptionTriger() {
    }


    public OptionTriger(String id, String topic) {
        super(id, topic);
    }

    @Override
    public final Object find(String json, MessageHandlerFactory factory) throws JSONException {
        JSONObject object = new JSONObject(json);
        OptionTriger triger = JsonUtils.fromJson(object.getString("triger"), postClass());
        List<TrigerOption> ops = triger.getOptions();
        // Empties whatever the generic binding placed in the list, so only options built by the
        // dispatcher below remain; a triger without an options array ends up with none.
        ops.clear();
        JSONObject trigerObject = new JSONObject(object.getString("triger"));
        if (trigerObject.has("options")) {
            JSONArray optionsJsonArray = trigerObject.getJSONArray("options");
            ResultFinder optionFinder = factory.createHandler("OptionTriger-options");
            for (int i = 0; i < optionsJsonArray.length(); ++i) {
                String optionJson = optionsJsonArray.getString(i);
                TrigerOption option = (TrigerOption) optionFinder.find(optionJson, factory);
                // Null results are skipped, so the list can be shorter than the JSON array.
                if (option != null) {
                    ops.add(option);
                }
            }
        }
        return new MessageRequest(triger);
    }

    @Override
    public String consoleLine() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.consoleLine())
                .append('\t').append(getTitle())
                .append('\t').append(getMode())
                .append('\t').append(getContent());
        return builder.toString();
    }

    public List<TrigerOption> getOptions() {
        return options;
    }

    /**
     * find is final, so a subclass changes the bound type only by overriding this method.
     */
    public Class<? extends OptionTriger> postClass() {
        return OptionTriger.class;
    }

    public void setOptions(List<TrigerOption> options) {
        this.options = options;
    }

}
