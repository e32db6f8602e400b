/*
 * Holds an immutable asset identity made of a required model number and serial number, an optional
 * tenant id and an optional token. Every public path goes through one private constructor, which
 * checks all fields and builds the identity string once. withToken copies the other three fields
 * into a new instance, so adding a token never changes identity().
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;

public class CommunicatingAsset {
    private static final String UTF8 = "UTF8";
    private static final char MODEL_TENANT_SEPERATOR = '@';
    private static final char MODEL_SERIAL_SEPERATOR = '!';
    private final String token;
    private final String modelNumber;
    private final String serialNumber;
    private final String tenantId;
    private final String canonicalForm;

    public CommunicatingAsset(final String modelNumber, final String serialNumber) {
        //@formatter:off
        this(modelNumber, serialNumber, 
                null /* <String> tenantId */,
                null /* <String> token    */);
        //@formatter:on
    }

    /**
     * Unlike the two-argument form, this one rejects a null tenant id; the private constructor
     * then also rejects a tenant id that is blank after trimming.
     */
    public CommunicatingAsset(final String modelNumber, final String serialNumber, final String tenantId) {
        //@formatter:off
        this(modelNumber, 
                serialNumber, 
                Preconditions.checkNotNull(tenantId, "arg <tenantId> cannot be null"), 
                null /* <String> token    */);
        //@formatter:on
    }

    /**
     * Returns a new instance instead of changing this one; the token must be non-null and, through
     * the private constructor, not blank.
     */
    public CommunicatingAsset withToken(final String token) {
        Preconditions.checkNotNull(token, "arg <token> cannot be null");
        //@formatter:off
        return new CommunicatingAsset(
                this.modelNumber, 
                this.serialNumber, 
                this.tenantId, 
                token);
        //@formatter:on
    }

    //@formatter:off
    private CommunicatingAsset(final String modelNumber, 
                               final String serialNumber,
                               final String tenantId, 
                               final String token) {
        //@formatter:on
        Preconditions.checkNotNull(modelNumber, "arg <modelNumber> cannot be null");
        // The value is trimmed only for this check and stored untrimmed, so " M " passes and is
        // kept as " M ".
        Preconditions.checkArgument(modelNumber.trim().length() > 0,
                "arg <modelNumber> cannot be empty or all whitespace");
        Preconditions.checkNotNull(serialNumber, "arg <serialNumber> cannot be null");
        Preconditions.checkArgument(serialNumber.trim().length() > 0,
                "arg <serialNumber> cannot be empty or all whitespace");
        // Tenant id and token are optional, so null is allowed, but a non-null value must contain
        // a non-whitespace character.
        if (tenantId != null) {
            Preconditions.checkArgument(tenantId.trim().length() > 0,
                    "arg <tenantId> cannot be empty or all whitespace");
        }
        if (token != null) {
            Preconditions.checkArgument(token.trim().length() > 0, "arg <token> cannot be empty or all whitespace");
        }

        this.modelNumber = modelNumber;
        this.serialNumber = serialNumber;
        this.tenantId = tenantId;
        this.token = token;
        // Runs after every field is checked and assigned, and the result is cached so identity()
        // does no work.
        this.canonicalForm = createCanonicalForm(this.modelNumber, this.serialNumber, this.tenantId);
    }

    /**
     * Example: model "AB 1", tenant "t7", serial "42" gives "AB%201@t7!42", and with no tenant
     * "AB%201!42"; only spaces are escaped, across the whole string.
     */
    private String createCanonicalForm(final String modelNumber, final String serialNumber, final String tenantId) {
        final StringBuilder result = new StringBuilder(modelNumber);
        if (tenantId != null) {
            result.append(MODEL_TENANT_SEPERATOR).append(tenantId);
        }
        result.append(MODEL_SERIAL_SEPERATOR).append(serialNumber);
        return result.toString().replaceAll(" ", "%20");
    }

    public String token() {
        return this.token;
    }

    /**
     * Returns the {@code modelNumber}.
     */
    public String modelNumber() {
        return this.modelNumber;
    }

    /**
     * Returns the {@code serialNumber}.
     */
    public String serialNumber() {
        return this.serialNumber;
    }

    /**
     * Returns the {@code tenantId}.
     */
    public String tenantId() {
        return this.tenantId;
    }

    public String identity() {
        return this.canonicalForm;
    }
}
