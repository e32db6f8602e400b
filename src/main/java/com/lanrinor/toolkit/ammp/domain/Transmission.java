package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkForNulls;
import static com.lanrinor.toolkit.util.Preconditions.checkNotNull;

import com.lanrinor.toolkit.util.json.JSONArray;
import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;
import com.lanrinor.toolkit.util.json.JSONSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Represents a transmission of mixed content to AMMP.  
 */
public class Transmission implements JSONSerializer {
    /**
     * Each list is created on the first add of its kind; null means nothing of that kind was
     * added.
     */
    private List<Alarm> alarms = null;
    private List<DataItemSet> data = null;
    private List<Event> events = null;
    private List<CoordinateLocation> locations = null;
    
    /**
     * Add one or more DataItemSets.
     * @param dataItemSet A DataItemSet to add.
     * @param dataItemSets Additional DataItemSets to add.
     * @return Reference to self.
     */
    public Transmission add(final DataItemSet dataItemSet, final DataItemSet... dataItemSets) {
        // A null first argument is rejected before any list is created.
        checkNotNull(dataItemSet);
        if (null == this.data)
            this.data = new ArrayList<DataItemSet>();
        this.data.add(dataItemSet);
        // An explicit null array for the extra items is tolerated, and only the first item is
        // kept.
        if (null == dataItemSets)
            return this;
        // The first item is already in the list when the extra items are checked, so a failure
        // here still leaves it added.
        checkForNulls(dataItemSets);
        this.data.addAll(Arrays.asList(dataItemSets));
        return this;
    }
    
    /**
     * Adds one or more Alarms to the transmission.
     * @param alarm The Alarm to add.
     * @param alarms Additional Alarms to add.
     * @return Reference to self.
     */
    public Transmission add(final Alarm alarm, final Alarm... alarms) {
        checkNotNull(alarm);
        if (null == this.alarms)
            this.alarms = new ArrayList<Alarm>();
        this.alarms.add(alarm);
        if (null == alarms)
            return this;
        checkForNulls(alarms);
        this.alarms.addAll(Arrays.asList(alarms));
        return this;
    }
    
    /**
     * Adds one or more Events to the transmission.
     * @param event The Event to add.
     * @param events Additional Events to add.
     * @return Reference to self.
     */
    public Transmission add(final Event event, final Event... events) {
        checkNotNull(event);
        if (null == this.events)
            this.events = new ArrayList<Event>();
        this.events.add(event);
        if (null == events)
            return this;
        checkForNulls(events);
        this.events.addAll(Arrays.asList(events));
        return this;
    }    

    /**
     * Adds one or more CoordinateLocations to the transmission.
     * @param location The Location to add.
     * @param locations Additional Locations to add.
     * @return Reference to self.
     */
    public Transmission add(final CoordinateLocation location, final CoordinateLocation... locations) {
        checkNotNull(location);
        if (null == this.locations)
            this.locations = new ArrayList<CoordinateLocation>();
        this.locations.add(location);
        if (null == locations)
            return this;
        checkForNulls(locations);
        this.locations.addAll(Arrays.asList(locations));
        return this;
    }

    /**
     * Counts items across all four kinds, with an unused kind counting as 0.
     */
    public int size() {
        return ((this.alarms != null ? this.alarms.size() : 0)
                + (this.events != null ? this.events.size() : 0)
                + (this.locations != null ? this.locations.size() : 0)
                + (this.data != null ? this.data.size() : 0));
    }
    
    @Override
    public JSONObject toJson() {
        final JSONObject jo = new JSONObject();
        try {
            // Kinds with no items are left out of the JSON, so an empty transmission serializes to
            // an empty object.
            if (null != this.data && this.data.size() > 0) {
                final JSONArray diArray = new JSONArray();
                jo.put(FieldId.DATA, diArray);
                for (final DataItemSet dis : this.data)
                    diArray.put(dis.toJson());
            }
            if (null != this.alarms && this.alarms.size() > 0) {
                final JSONArray alarmArray = new JSONArray();
                jo.put(FieldId.ALARMS, alarmArray);
                for (final Alarm alarm : this.alarms)
                    alarmArray.put(alarm.toJson());
            }
            if (null != this.events && this.events.size() > 0) {
                final JSONArray eventArray = new JSONArray();
                jo.put(FieldId.EVENTS, eventArray);
                for (final Event event : this.events)
                    eventArray.put(event.toJson());
            }
            if (null != this.locations && this.locations.size() > 0) {
                final JSONArray singleLocationArray = new JSONArray();
                jo.put(FieldId.LOCATIONS, singleLocationArray);
                for (final CoordinateLocation loc : this.locations)
                    singleLocationArray.put(loc.toJson());
            }
        } catch (final JSONException ex) {
            // A JSON failure is thrown, so a partial transmission is never sent.
            throw ex;
        }
        return jo;
    }
}
