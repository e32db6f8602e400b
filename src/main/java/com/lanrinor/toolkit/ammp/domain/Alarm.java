/*
 * Immutable alarm record created only through the nested Builder, which checks the name and
 * severity up front and inherits the acquisition time and priority setters from DomainBuilder. The
 * private constructor copies the builder's fields once, so later builder calls do not change an
 * Alarm that is already built. toJson maps the record onto the short FieldId keys. The required
 * name is written with put, and the optional text fields are left out when they are null.
 */
package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkArgument;
import static com.lanrinor.toolkit.util.Preconditions.checkNotNull;

import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;
import com.lanrinor.toolkit.util.json.JSONSerializer;

import java.util.Date;

/**
 * Represents an alarm instance.
 * Alarms are used to indicate alert conditions (or recoveries) in a device.
 * Alarms must be assigned a severity between 1 and 1000.
 * Priorities must be assigned a value between 1 and 100. 
 */
public class Alarm implements JSONSerializer {
    /**
     * Inclusive bounds checked in the Builder constructor: a severity of 1 or 1000 passes, while 0
     * or 1001 throws.
     */
    private static final int MIN_SEVERITY  = 1;
    private static final int MAX_SEVERITY = 1000;
    private final String name;
    private final int severity;
    private final String causeName;
    private final String causeReason;
    private final String description;
    /**
     * Null when the builder's acquisitionTime(Date) was never called; toJson then leaves out the
     * time key.
     */
    private final Date acquisitionTime;
    /**
     * Defaults to 1 from DomainBuilder unless priority(int) was called, which accepts values from
     * 1 to 100.
     */
    private final int priority;
    
    private Alarm(Builder builder) {
        this.name = builder.name;
        this.severity = builder.severity;
        this.causeName = builder.causeName;
        this.causeReason = builder.causeReason;
        this.description = builder.description;
        this.acquisitionTime = builder.acquisitionTime;
        this.priority = builder.priority;
    }
    
    /**
     * Returns the name of this alarm.
     */
    public String name() { return this.name; }
    
    /**
     * Returns the severity of this alarm.
     */
    public int severity() { return this.severity; }
    
    /**
     * Returns the cause name of this alarm.
     */
    public String causeName() { return this.causeName; }
    
    /**
     * Returns the cause reason of this alarm.
     */
    public String causeReason() { return this.causeReason; }
    
    /**
     * Returns the description of this alarm.
     */
    public String description() { return this.description; }
    
    /**
     * Returns the time of acquisition of this alarm.
     */
    public Date acquisitionTime() { return this.acquisitionTime; }
    
    /**
     * Returns the priority of this alarm.
     */
    public int priority() { return this.priority; }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JSONObject toJson() {
        final JSONObject jo = new JSONObject();
        try {
            jo.put(FieldId.NAME, this.name());
            jo.putOpt(FieldId.DESCRIPTION, this.description());
            // Severity and priority are ints, boxed on the way in, so putOpt always writes them;
            // only the String fields can be dropped as null.
            jo.putOpt(FieldId.SEVERITY, this.severity());
            jo.putOpt(FieldId.CAUSE_NAME, this.causeName());
            jo.putOpt(FieldId.CAUSE_REASON, this.causeReason());
            jo.putOpt(FieldId.PRIORITY, this.priority());
            final Date acqDate = this.acquisitionTime();
            // Written as epoch milliseconds, so a Date one second after the epoch becomes 1000.
            if (acqDate != null)
                jo.putOpt(FieldId.DATE_TIME, acqDate.getTime());
        } catch (final JSONException ex) {
            // The failure is logged to standard error and the keys put so far are still returned,
            // so callers never see the exception.
            ex.printStackTrace(System.err);
        }
        return jo;
    }
    
    /**
     * Builder of Alarms.
     */
    public static final class Builder extends DomainBuilder<Builder> {
        private final String name;
        /**
         * Boxed, but set only from the int constructor argument, so it is non-null when the Alarm
         * constructor unboxes it.
         */
        private final Integer severity;    
        private String causeName;
        private String causeReason;
        private String description;
        
        public Builder(final String name, final int severity) {
	        checkNotNull(name, "arg <name> cannot be null");
	        checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
	        this.name = name;
	        checkArgument(severity >= MIN_SEVERITY && severity <= MAX_SEVERITY,
                "arg <severity> cannot be outside range <%s..%s> but was <%s>", MIN_SEVERITY, MAX_SEVERITY, severity);
	        this.severity = severity;
        }
        
        public Builder cause(final String causeName, final String causeReason) {
            checkNotNull(causeName, "arg <causeName> cannot be null");
            checkArgument(causeName.trim().length() > 0, "arg <causeName> cannot be empty or all whitespace");
            this.causeName = causeName;
            // The reason is optional: null skips the check and keeps any reason from an earlier
            // cause call, while a blank non-null reason throws.
            if (null != causeReason) {
                checkArgument(causeReason.trim().length() > 0, "arg <causeReason> cannot be empty or all whitespace");
                this.causeReason = causeReason;                
            }
            return self();
        }
        
        public Builder description(final String description) {
            checkNotNull(description, "arg <description> cannot be null");
            checkArgument(description.trim().length() > 0, "arg <description> cannot be empty or all whitespace");
            this.description = description;
            return self();
        }

        @Override
        protected Builder self() {
            return this;
        }
        
        @Override
        public Alarm build() {
            return new Alarm(this);
        }
    }
}
