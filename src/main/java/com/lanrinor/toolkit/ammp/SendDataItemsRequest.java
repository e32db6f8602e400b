/*
 * Represents a request that names data items to send, with an optional time and a priority.
 * fromJson reads the names from the "items" array and the optional "priority" and "time" fields.
 * has() checks for a name, and toString prints one name per line.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;
import com.lanrinor.toolkit.util.json.JSONArray;
import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SendDataItemsRequest {
    private final List<String> dataItems;
    private final Date time;
    private final int priority;

    /**
     * Only the name list must be non-null and is stored as given; a null time means none.
     */
    SendDataItemsRequest(final List<String> dataItems, final Date time, final int priority) {
        this.dataItems = Preconditions.checkNotNull(dataItems, "arg <dataItems> cannot be null");
        this.time = time;
        this.priority = priority;
    }

    public List<String> dataItems() {
        return this.dataItems;
    }

    public Date time() {
        return this.time;
    }

    public int priority() {
        return this.priority;
    }

    /**
     * Returns <code>true</code> if this request has a SendDataItems for the named data item.
     * 
     * @param dataItemName
     * @return <code>true</code> if this request has a SendDataItems for the named data item.
     */
    public boolean has(final String dataItemName) {
        // Exact, case-sensitive match of the name against the list.
        return this.dataItems.contains(dataItemName);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(this.time).append("\n")
          .append("priority: ").append(this.priority).append("\n")
          .append("dataItems: ");
        for (final String name : this.dataItems) {
            sb.append("\n")
              .append("\t").append("name: ").append(name);
        }
        return sb.toString();
    }

    // package level
    static SendDataItemsRequest fromJson(final JSONObject jsonSend) {
        final List<String> dataItems = new ArrayList<String>();
        // Defaults for absent fields: priority 1 and the -1 no-time marker.
        int priority = 1;
        long time = -1L;
        try {
            final JSONArray items = jsonSend.getJSONArray("items");
            for (int j = 0; j < items.length(); j++) {
                dataItems.add(items.getString(j));
            }
            if (jsonSend.has("priority")) {
                priority = jsonSend.getInt("priority");
            }
            // Unlike Package, an explicit JSON null time counts as missing and leaves the time
            // unset.
            if (jsonSend.has("time") && !jsonSend.isNull("time")) {
                time = jsonSend.getLong("time");
            }
        } catch (final JSONException ex) {
            ex.printStackTrace(System.err);
        }
        return new SendDataItemsRequest(dataItems, time == -1L ? null : new Date(time), priority);
    }
}
