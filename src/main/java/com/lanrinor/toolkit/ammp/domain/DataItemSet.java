package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkArgument;
import static com.lanrinor.toolkit.util.Preconditions.checkNotNull;

import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;
import com.lanrinor.toolkit.util.json.JSONSerializer;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Instances holds a set of data items (name-value pairs) to be uploaded to the 
 * associated device.
 */
public class DataItemSet implements JSONSerializer {
    /**
     * Insertion-ordered copy of the builder's map.
     */
    private final Map<String, Object> dataItems;
    private final Date acquisitionTime;
    private final int priority;
    
    private DataItemSet(Builder builder) {
        // A copy, so items added to the builder after build() do not show up in this set.
        this.dataItems = new LinkedHashMap<String, Object>(builder.dataItems);
        this.acquisitionTime = builder.acquisitionTime;
        this.priority = builder.priority;
    } 
    
    /**
     * Returns the data items belonging to this data item set.
     */
    public Map<String, Object> dataItems() {
        return this.dataItems;
    }
    
    /**
     * Returns the time of acquisition of this data item set.
     */
    public Date acquisitionTime() { return this.acquisitionTime; }
    
    /**
     * Returns the priority of this data item set.
     */
    public int priority() { return this.priority; }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJson() {
        final JSONObject jo = new JSONObject();
        try {
            final JSONObject ni = new JSONObject();
            // Each item becomes a key of a nested object stored under DATA_ITEMS.
            for (final Entry<String, Object> e : this.dataItems.entrySet())
                ni.put(e.getKey(), e.getValue());
            jo.put(FieldId.DATA_ITEMS, ni);
            jo.putOpt(FieldId.PRIORITY, this.priority());
            final Date acqDate = this.acquisitionTime();
            if (acqDate != null)
                jo.putOpt(FieldId.DATE_TIME, acqDate.getTime());
        } catch (final JSONException ex) {
            // such as a non-finite number, which JSON cannot hold
            throw ex;
        }
        return jo;
    }
    
    /**
     * Builds DataItemSets.
     */
    public static class Builder extends DomainBuilder<Builder> {
        /**
         * LinkedHashMap keeps first-insertion order. Adding an existing name replaces its value
         * but keeps its position.
         */
        private final Map<String, Object> dataItems;
        
        /**
         * Builder to start building DataItemSets
         * @param name Name of the data item you'd like to add
         * @param value The actual value for the data item
         */
        public Builder(final String name, final String value) {
            // String values must be non-blank after trimming. Number values need only be non-null,
            // and booleans are boxed as given.
            checkNotNull(name, "arg <name> cannot be null");
            checkNotNull(value, "arg <value> cannot be null");
            checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
            checkArgument(value.trim().length() > 0, "arg <value> cannot be empty or all whitespace");
            this.dataItems = new LinkedHashMap<String, Object>();
            // Every constructor seeds the map with one item, so a built set is never empty.
            this.dataItems.put(name, value);
        }
        
        public Builder(final String name, final boolean value) {
	        checkNotNull(name, "arg <name> cannot be null");
	        checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
	        this.dataItems = new LinkedHashMap<String, Object>();
	        this.dataItems.put(name, Boolean.valueOf(value));
        }

        public Builder(final String name, final Number value) {
            checkNotNull(name, "arg <name> cannot be null");
            checkNotNull(value, "arg <value> cannot be null");
            checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
            this.dataItems = new LinkedHashMap<String, Object>();
            this.dataItems.put(name, value);
        }
        
        public Builder addDataItem(String name, String value) {
            checkNotNull(name, "arg <name> cannot be null");
            checkNotNull(value, "arg <value> cannot be null");
            checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
            checkArgument(value.trim().length() > 0, "arg <value> cannot be empty or all whitespace");
            // Same rules as the String constructor. A repeated name overwrites the earlier value,
            // whatever its type.
            this.dataItems.put(name, value);
            return self();
        }

        public Builder addDataItem(String name, boolean value) {
            checkNotNull(name, "arg <name> cannot be null");
            checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
            this.dataItems.put(name, Boolean.valueOf(value));
            return self();
        }
        
        public Builder addDataItem(String name, Number value) {
            checkNotNull(name, "arg <name> cannot be null");
            checkNotNull(value, "arg <value> cannot be null");
            checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
            this.dataItems.put(name, value);
            return self();
        }
        
        @Override
        protected Builder self() {
            return this;
        }
        
        @Override
        public DataItemSet build() {
            return new DataItemSet(this);
        }        
    }    
    
    
}
