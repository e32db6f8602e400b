/*
 * Immutable report of a package's progress, created only through the static factories. Of these,
 * only failed attaches an error code. toJson sends the status as its enum ordinal plus the error
 * code when present. The package id is available through packageId() and is not part of the JSON.
 */
package com.lanrinor.toolkit.ammp.domain;

import static com.lanrinor.toolkit.util.Preconditions.checkNotNull;

import com.lanrinor.toolkit.util.json.JSONException;
import com.lanrinor.toolkit.util.json.JSONObject;
import com.lanrinor.toolkit.util.json.JSONSerializer;

public class PackageStatus implements JSONSerializer {
    private final String packageId;
    private final Status status;
    private final Integer errorCode;
    
    private PackageStatus(final String packageId, final Status status) {
        this(packageId, status, null);
    }

    private PackageStatus(final String packageId, final Status status, final Integer errorCode) {
        this.packageId = checkNotNull(packageId);
        this.status = checkNotNull(status);
        this.errorCode = errorCode;
    }
    
    public String packageId() { return this.packageId; }
    public Integer errorCode() { return this.errorCode; }
    
    public static PackageStatus queued(final String packageId) {
        return new PackageStatus(packageId, Status.QUEUED);
    }
    
    public static PackageStatus started(final String packageId) {
        return new PackageStatus(packageId, Status.STARTED);
    }    
    
    public static PackageStatus success(final String packageId) {
        return new PackageStatus(packageId, Status.SUCCESS);
    }
    
    public static PackageStatus failed(final String packageId, final int errorCode) {
        return new PackageStatus(packageId, Status.FAILED, errorCode);
    }

    @Override
    public JSONObject toJson() {
        final JSONObject jo = new JSONObject();
        try {
            // The ordinal is the value sent (QUEUED 0, STARTED 1, SUCCESS 2, FAILED 3), so
            // reordering or inserting constants changes the values written.
            jo.put(FieldId.STATUS, this.status.ordinal());
            // putOpt skips null, so the error key appears only for statuses made by failed.
            jo.putOpt(FieldId.ERROR, this.errorCode);
        } catch (final JSONException ex) {
            ex.printStackTrace(System.err);
        }
        return jo;
    }
    
    private enum Status {
        QUEUED,
        STARTED,
        SUCCESS,
        FAILED
    }
}
