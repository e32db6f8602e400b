package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkArgument;
import static com.lanrinor.toolkit.util.Preconditions.checkNotNull;

import java.util.Date;

/**
 * Base class for all DomainObject builders. Any DomainObject builders that
 * inherit from this class will have a method to set an acquisition time and
 * priority. Default priority is 1 (and can be set up to 100).
 * @param <T> A builder that extends DomainBuilder.
 */
abstract class DomainBuilder<T extends DomainBuilder<T>> {
    /**
     * Both priority bounds are inclusive: 1 and 100 are valid, while 0 and 101 are rejected.
     */
    private static final int MAX_PRIORITY = 100;
    private static final int MIN_PRIORITY = 1;
    private static final int DEFAULT_PRIORITY = 1;
    /**
     * Stays null until acquisitionTime() is called; the serializers then omit the time field.
     */
    protected Date acquisitionTime;
    protected int priority = DEFAULT_PRIORITY;
    
    /**
     * Template method for subclasses that extend this class. Normally, subclass
     * builders will return a reference to themselves, which requires a cast.
     * This method saves subclass builders from having to do this.
     * 
     * @return The correct Builder object.
     */
    protected abstract T self();
    
    /**
     * Sets the acquisition time.
     */
    public final T acquisitionTime(final Date acquisitionTime) {
        // Null is rejected, so once set, the time cannot be cleared again.
        this.acquisitionTime = checkNotNull(acquisitionTime);
        return self();
    }
    
    /**
     * Sets the priority between 1 and 100.
     */
    public final T priority(final int priority) {
        checkArgument(priority >= MIN_PRIORITY && priority <= MAX_PRIORITY);
        this.priority = priority;
        return self();
    }
    
    /**
     * Builds the domain object.
     * @return The built domain object.
     */
    public abstract Object build();
}
