/*
 * Lists instruction types, each with a short alias, and maps aliases back to constants without
 * regard to case, using a map filled once when the enum class initializes.
 */
package com.lanrinor.toolkit.ammp;

import com.lanrinor.toolkit.util.Preconditions;

import java.util.LinkedHashMap;
import java.util.Map;

public enum PackageInstructionType {
    DOWNLOAD("down");

    /**
     * Keys are upper-cased aliases and lookups upper-case their input, so "down", "Down" and
     * "DOWN" all resolve to DOWNLOAD.
     */
    private static final Map<String, PackageInstructionType> ALIAS_MAP =
            new LinkedHashMap<String, PackageInstructionType>(1);

    static {
        // Enum constants are built before other static fields and blocks run, so the map is filled
        // here after all constants exist, not from the constructor.
        for (PackageInstructionType type : values()) {
            ALIAS_MAP.put(type.alias().toUpperCase(), type);
        }
    }

    private final String alias;

    PackageInstructionType(final String alias) {
        Preconditions.checkNotNull(alias);
        Preconditions.checkArgument(alias.length() > 0,
            "expected String.length() greater than 0. was:<%s>", alias.length());
        this.alias = alias;
    }

    public String alias() {
        return this.alias;
    }

    public static boolean has(final String alias) {
        Preconditions.checkNotNull(alias, "alias was null");
        return ALIAS_MAP.containsKey(alias.toUpperCase());
    }

    public static PackageInstructionType fromAlias(final String alias) {
        Preconditions.checkNotNull(alias, "alias was null");
        // has() is checked first, so the loop always finds a match and the AssertionError below
        // cannot be reached.
        Preconditions.checkArgument(has(alias),
            "enum value for PackageInstructionType does not exist for alias: '%s'", alias);
        for (PackageInstructionType type : PackageInstructionType.values()) {
            if (type.alias.toUpperCase().equals(alias.toUpperCase())) {
                return type;
            }
        }
        // should never get here
        throw new AssertionError("impossible!");
    }
}
