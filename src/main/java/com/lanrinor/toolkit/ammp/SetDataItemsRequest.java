/*
 * Represents a request that assigns values to named data items, with an optional time and a
 * priority. fromJson copies each key and value of the "items" object into an insertion-ordered
 * map. has() checks for a key, and toString prints each name and its value on separate lines.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;
import com.lanrinor.toolkit.util.json.JSONArray;
import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SetDataItemsRequest {
    private final Map<String, Object> dataItems;
    private final Date time;
    private final int priority;

    /**
     * Values are untyped Objects taken from the JSON; the map is stored as given.
     */
    SetDataItemsRequest(final Map<String, Object> dataItems, final Date time, final int priority) {
        this.dataItems = Preconditions.checkNotNull(dataItems, "arg <dataItems> cannot be null");
        this.time = time;
        this.priority = priority;
    }

    public Map<String, Object> dataItems() {
        return this.dataItems;
    }

    public Date time() {
        return this.time;
    }

    public int priority() {
        return this.priority;
    }

    /**
     * Returns <code>true</code> if this request has a SetDataItems for the named data item.
     * 
     * @param dataItemName
     * @return <code>true</code> if this request has a SetDataItems for the named data item.
     */
    public boolean has(final String dataItemName) {
        // Checks keys only, so an item counts as present whatever its value.
        return this.dataItems.containsKey(dataItemName);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(this.time).append("\n")
          .append("priority: ").append(this.priority).append("\n")
          .append("dataItems: ");
        for (final Map.Entry<String, Object> entry : this.dataItems.entrySet()) {
            sb.append("\n")
              .append("\t").append("name: ").append(entry.getKey()).append("\n")
              .append("\t").append("value: ").append(entry.getValue());
        }
        return sb.toString();
    }

    // package level
    static SetDataItemsRequest fromJson(final JSONObject jsonSet) {
        // LinkedHashMap keeps items in the order items.names() lists them, and toString follows
        // that order.
        final Map<String, Object> dataItems = new LinkedHashMap<String, Object>();
        int priority = 1;
        long time = -1L;
        try {
            final JSONObject items = jsonSet.getJSONObject("items");
            final JSONArray keys = items.names();
            for (int k = 0; k < keys.length(); k++) {
                final String key = keys.getString(k);    
                // Each value is stored exactly as items.get returns it, with no conversion here.
                dataItems.put(key, items.get(key));
            }
            if (jsonSet.has("priority")) {
                priority = jsonSet.getInt("priority");
            }
            // An explicit JSON null time counts as missing.
            if (jsonSet.has("time") && !jsonSet.isNull("time")) {
                time = jsonSet.getLong("time");
            }
        } catch (final JSONException ex) {
            // On a JSONException the trace goes to standard error, and a request is still returned
            // with the items and fields read so far.
            ex.printStackTrace(System.err);
        }
        return new SetDataItemsRequest(dataItems, time == -1L ? null : new Date(time), priority);
    }
}
