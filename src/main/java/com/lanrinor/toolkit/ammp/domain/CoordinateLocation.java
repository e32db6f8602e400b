/*
 * Immutable geographic fix built through the nested Builder, which range-checks latitude and
 * longitude in its constructor and takes altitude, acquisition time and priority through optional
 * setters. toJson writes these values under the short FieldId keys.
 */
package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkArgument;

import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;
import com.lanrinor.toolkit.util.json.JSONSerializer;

import java.util.Date;

public class CoordinateLocation implements JSONSerializer {
    /**
     * Only the lower bounds are stored; the upper bounds come from Math.abs, which gives latitude
     * -90..90 and longitude -180..180, both inclusive.
     */
    private static final int MIN_LONGITUDE = -180;
    private static final int MIN_LATITUDE = -90;
    private final double latitude;
    private final double longitude;
    /**
     * Holds 0.0 when the builder's altitude(double) was never called, since a double field cannot
     * be unset.
     */
    private final double altitude;
    private final Date acquisitionTime;
    private final int priority;
    
    private CoordinateLocation(Builder builder) {
        this.latitude = builder.latitude;
        this.longitude = builder.longitude;
        this.altitude = builder.altitude;
        this.acquisitionTime = builder.acquisitionTime;
        this.priority = builder.priority;
    }

    public double altitude() { return this.altitude; }
    public double latitude() { return this.latitude; }
    public double longitude() { return this.longitude; }
    public Date acquisitionTime() { return this.acquisitionTime; }
    public int priority() { return this.priority; }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJson() {
        final JSONObject jo = new JSONObject();
        try {
            jo.put(FieldId.LATITUDE, Double.valueOf(this.latitude()));
            jo.put(FieldId.LONGITUDE, Double.valueOf(this.longitude()));
            // A boxed double is never null, so altitude is always written, as 0.0 when none was
            // set. Latitude and longitude go through put because they are required.
            jo.putOpt(FieldId.ALTITUTDE, this.altitude());
            jo.putOpt(FieldId.PRIORITY, this.priority());
            final Date acqDate = this.acquisitionTime();
            if (acqDate != null)
                jo.putOpt(FieldId.DATE_TIME, acqDate.getTime());
        } catch (final JSONException ex) {
            ex.printStackTrace(System.err);
        }
        return jo;
    }
    
    /**
     * Builds CoordinateLocations.
     */
    public static class Builder extends DomainBuilder<Builder> {
        private final double latitude; 
        private final double longitude;
        private double altitude;
        
        public Builder(final double latitude, final double longitude) {
            // The comparisons run in double, so 90.0 passes and 90.0001 throws; NaN fails both
            // comparisons and is rejected.
            checkArgument(latitude >= MIN_LATITUDE && latitude <= Math.abs(MIN_LATITUDE),
                    "arg <latitude> must be between <%s..%s> but was <%s>",
                    MIN_LATITUDE, Math.abs(MIN_LATITUDE), latitude);
            checkArgument(longitude >= MIN_LONGITUDE && longitude <= Math.abs(MIN_LONGITUDE),
                    "arg <longitude> must be between <%s..%s> but was <%s",
                    MIN_LONGITUDE, Math.abs(MIN_LONGITUDE), longitude);
            this.latitude = latitude;
            this.longitude = longitude;
        }
        
        public Builder altitude(final double altitude) {
            this.altitude = altitude;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }
        
        @Override
        public CoordinateLocation build() {
            return new CoordinateLocation(this);
        }
    }
}
