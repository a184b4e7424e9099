/*
 * A tracking point that collects category, action type, placement, channel, load id and free-form
 * string options, and serialises them all as a JSON string in toString.
 */
package com.velrilio.sdk.point;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One tracking point: its category and action, the placement and channel it is about, and extra
 * options.
 */
public class PointEntityWind {
    private final String category;
    private final String placement_id;
    private final int channel_id;
    private String ac_type;
    private String load_id;
    /**
     * The field is final but the map can change: callers add entries through getOptions, and
     * toString reads whatever is there at that moment.
     */
    private final Map<String, String> options = new HashMap<>();

    public PointEntityWind(String category, String placementId, int channelId) {
        this.category = category;
        // ac_type starts equal to the category and changes only through setAc_type.
        this.ac_type = category;
        this.placement_id = placementId;
        this.channel_id = channelId;
    }

    public void setAc_type(String ac_type) {
        this.ac_type = ac_type;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        // A fresh map is built on each call, so toString always reflects the current fields.
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("ac_type", ac_type);
        map.put("placement_id", placement_id);
        map.put("channel_id", channel_id);
        map.put("load_id", load_id);
        // options is wrapped in its own JSONObject so that it nests as a JSON object rather than
        // as the map's toString text.
        map.put("options", new JSONObject(options));
        return new JSONObject(map).toString();
    }
}
