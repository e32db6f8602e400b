/*
 * Holds the short JSON key names shared by the domain classes' toJson methods; for example, Alarm
 * writes its name under "n" and its severity under "sv".
 */
package com.lanrinor.toolkit.ammp.domain;

public abstract class FieldId {
    public final static String ALARMS = "alarms";
    public final static String ALTITUTDE = "alt";
    public final static String CAUSE_NAME = "cn";
    public final static String CAUSE_REASON = "cr";
    public final static String DATA = "data";
    public final static String DATA_ITEMS = "di";
    /**
     * Under this key the classes write the acquisition time as epoch milliseconds from
     * Date.getTime.
     */
    public final static String DATE_TIME = "t";
    public final static String DESCRIPTION = "d";
    public final static String EGRESS_ITEMS = "items";
    public final static String EGRESS_PRIORITY = "priority";
    public final static String EGRESS_TIME = "time";
    public final static String EVENTS = "events";
    public final static String ERROR = "err";
    public final static String IDENTITY = "id";
    public final static String INSTRUCTION_FILENAME = "fn";
    public final static String INSTRUCTION_PATH = "fp";
    /**
     * Has the same value as TYPE_ANNOTATION, so either constant names the same key.
     */
    public final static String INSTRUCTION_TYPE = "@type";
    public final static String LATITUDE = "lat";
    public final static String LOCATIONS = "locations";
    public final static String LONGITUDE = "lon";
    public final static String MODEL_NUMBER = "mn";
    public final static String NAME = "n";
    public final static String PACKAGE_INSTRUCTIONS = "instructions";
    public final static String PACKAGES = "packages";
    public final static String PING_RATE = "p";
    /**
     * Used by Alarm, CoordinateLocation, DataItemSet and Event for the priority taken from
     * DomainBuilder.
     */
    public final static String PRIORITY = "dp";
    public final static String SEND_DATA_ITEMS = "send";
    public final static String SET_DATA_ITEMS = "set";
    public final static String SEVERITY = "sv";
    public final static String SERIAL_NUMBER = "sn";
    public final static String STATUS = "st";
    public final static String TENANT = "tn";
    public static final String TYPE_ANNOTATION = "@type";
}
