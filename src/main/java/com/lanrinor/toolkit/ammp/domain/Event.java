/*
 * Immutable event record holding a required name and description. The nested Builder checks both
 * for null, blankness and length before the private constructor copies them, along with the
 * acquisition time and priority inherited from DomainBuilder. toJson writes the name and
 * description with put, then adds the priority and, when set, the acquisition time as epoch
 * milliseconds.
 */
package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkArgument;
import static com.lanrinor.toolkit.util.Preconditions.checkNotNull;

import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;
import com.lanrinor.toolkit.util.json.JSONSerializer;

import java.util.Date;

/**
 * Represents an event instance.
 */
public class Event implements JSONSerializer {
    /**
     * The limits compare String.length, which counts UTF-16 code units, so a name of exactly 100
     * characters passes and one of 101 throws.
     */
    private static final int MAX_NAME_LENGTH = 100;
    private static final int MAX_DESCRIPTION_LENGTH = 1000;
    private final String name;
    private final String description;
    private final Date acquisitionTime;
    /**
     * Boxed, but filled from DomainBuilder's int field, so it is never null and priority() can
     * unbox it.
     */
    private final Integer priority;
    
    private Event(Builder builder) {
        this.name = builder.name;
        this.description = builder.description;
        this.acquisitionTime = builder.acquisitionTime;
        this.priority = builder.priority;
    }
    
    /**
     * Returns the name of this event.
     */
    public String name() { return this.name; }
    
    /**
     * Returns the description of this event.
     */
    public String description() { return this.description; }
    
    /**
     * Returns the time of acquisition of this event.
     */
    public Date acquisitionTime() { return this.acquisitionTime; }
    
    /**
     * Returns the priority of this event.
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
            jo.put(FieldId.DESCRIPTION, this.description());
            jo.putOpt(FieldId.PRIORITY, this.priority());
            final Date acqDate = this.acquisitionTime();
            if (acqDate != null)
                jo.putOpt(FieldId.DATE_TIME, acqDate.getTime());
        } catch (final JSONException ex) {
            // The error is logged to standard error and the object built so far is returned
            // instead of being rethrown.
            ex.printStackTrace(System.err);
        }
        return jo;
    }
    
    /**
     * Builds Event instances.
     */
    public static class Builder extends DomainBuilder<Builder> {
        private final String name;
        private final String description;
        
        public Builder(final String name, final String description) {
	        checkNotNull(name, "arg <name> cannot be null");
            checkNotNull(description, "arg <description> cannot be null");
            // The null checks run first so trim is never called on null. The length checks then
            // use the untrimmed strings, so surrounding whitespace counts toward the limits.
            checkArgument(name.trim().length() > 0, "arg <name> cannot be empty or all whitespace");
            checkArgument(description.trim().length() > 0, "arg <description> cannot be empty or all whitespace");
            checkArgument(name.length() <= MAX_NAME_LENGTH, "arg <name> cannot be longer than <%s> but was <%s>",
                    MAX_NAME_LENGTH, name.length());
            checkArgument(description.length() <= MAX_DESCRIPTION_LENGTH, 
                    "arg <description> cannot be longer than <%s> but was <%s>", 
                    MAX_DESCRIPTION_LENGTH, description.length());
	        this.name = name;
            this.description = description;
        }
                
        @Override
        protected Builder self() {
            return this;
        }
        
        @Override
        public Event build() {
            return new Event(this);
        }    
    }
}
