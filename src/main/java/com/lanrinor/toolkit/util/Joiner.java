package com.lanrinor.toolkit.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An object that joins pieces of text together using a separator. For example:
 * <pre> {@code
 * 
 * Joiner joiner = new Joiner.Builder("; ").skipNulls().build();
 * . . .
 * return joiner.join("Harry", null, "Ron", "Hermione");}</pre>
 * <p/>
 * This returns the string {@code "Harry; Ron; Hermione"}. Objects are converted
 * to text using toString().
 * <p/>
 * This class is designed to join pieces of text (or numbers and other objects
 * whose {@code toString} methods produce text). To join an array use {@code join(Object[])},
 * to join a collection use {@code join(Iterable)}.
 * <p/>
 * Note: by default a {@code null} object causes a {@link NullPointerException}. If an
 * object could be null you have to configure the Joiner to skip nulls or define a
 * replacement for nulls.
 */
public final class Joiner {

    /**
     * Builder for {@link Joiner}.
     */
    public static class Builder {



        private final String seperator;
        private boolean skipNulls = false;
        private String nullReplacement = null;

        /**
         * Creates a new {@code Builder} using the given string to separate joined objects.
         *
         * @param seperator the text to place between each objects in the output string of the {@code join}
         *                  method
         */
        public Builder(String  seperator) {
            // Checked here because StringBuilder would otherwise write a null separator as the
            // text "null".
            this.seperator = Preconditions.checkNotNull(seperator);
        }

        /**
         * Creates a new {@code Builder} using the given char to separate joined objects.
         *
         * @param seperator  the text to place between each objects in the output string of the {@code join}
         *                   method
         */
        public Builder(char seperator) {
            // The char becomes a one-character separator string.
            this(String.valueOf(seperator));
        }

        /**
         * Configures this {@code Joiner} to skip {@code null} objects, so that they are left
         * out of the output.
         */
        public Builder skipNulls() {
            this.skipNulls = true;
            return this;
        }

        /**
         * Configures this {@code Joiner} to use the given string for {@code null} objects
         * Instead of throwing {@link NullPointerException}.
         *
         * @param replacement the string to use instead of {@code null}
         */
        public Builder useForNull(String replacement) {
            // Null must be refused since a null replacement is the marker for no replacement.
            this.nullReplacement = Preconditions.checkNotNull(replacement);

            return this;
        }

        /**
         * Returns a {@code Joiner} with this configuration.
         */
        public Joiner build() {
            return new Joiner(this);
        }
    }

    // fields //////////////////////////////////////////////////////////////
    private final String seperator;
    private final String nullReplacement;
    private final boolean skipNulls;


    /**
     * Copies the settings, so changing the Builder afterwards does not affect Joiners already
     * built.
     */
    private Joiner(Builder builder) {
        seperator = builder.seperator;
        skipNulls = builder.skipNulls;
        nullReplacement = builder.nullReplacement;
    }


    /**
     * Returns a string consisting of {@code first}, {@code second}, followed by the objects
     * in {@code others}, separated by the separator.
     *
     * @param first  the first object to join
     * @param second the second object to join
     * @param others further objects to join, may be {@code null}
     */
    public String join(Object first, Object second, Object... others) {
        int candidateCount = 2;
        // A null varargs array, as in join(a, b, (Object[]) null), just joins the first two
        // objects.
        if (others != null) {
            candidateCount += others.length;
        }
        List<Object> temp = new ArrayList<Object>(candidateCount);
        temp.add(first);
        temp.add(second);

        if (others != null) {
            temp.addAll(Arrays.asList(others));
        }
        return join(temp);
    }


    /**
     * An empty Iterable yields an empty string; a null Iterable throws NullPointerException.
     */
    public String join(final Iterable<?> parts) {
        StringBuilder result = new StringBuilder();
        int count = 0;
        for (Object part : Preconditions.checkNotNull(parts)) {
            String joinable = null;
            // A null is rejected only when neither option is set; when both are set, skipping wins
            // and the replacement is never used.
            if (part == null && !skipNulls && nullReplacement == null) {
                throw new NullPointerException("cannot join objects together because a null reference was found and "
                + "the Joiner was not configured to skip or substitute an alternative value for null references");
            }
            if (part == null && skipNulls) {
                continue;
            }
            joinable = part != null ? part.toString(): nullReplacement;
            // The separator goes before every item except the first one actually written, so
            // skipped nulls leave no doubled separators: with "; " and skipNulls, "a", null, "b"
            // gives "a; b".
            if (count > 0) {
                result.append(seperator);
            }
            result.append(joinable);
            count++;
        }
        return result.toString();

    }

    public String join(Object[] parts) {
     return join(Arrays.asList(parts));
    }

}
