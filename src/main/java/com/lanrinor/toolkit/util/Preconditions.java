package com.lanrinor.toolkit.util;

public final  class Preconditions {
    /**
     * Private so the class only serves as a holder of static checks.
     */
    private Preconditions() {

    }

    /**
     * Ensures the truth of an expression involving the arguments of the calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final Boolean expression) {
        // The parameter is a Boolean, so passing null throws NullPointerException on unboxing
        // instead of IllegalArgumentException.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }


    /**
     * Ensures the truth of an expression involving the arguments of the calling method.
     *
     * @param expression  a boolean expression
     * @param message     the exception message to use if the check fails
     * @param messageArgs the arguments for the message
     * @throws IllegalArgumentException if {@code expression} is false
     */
    public static void checkArgument(final Boolean expression, final String message, final Object... messageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(Preconditions.format(message, messageArgs));
        }
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is {@code null}
     */
    public static <T> T checkNotNull(final T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        // Returning the argument lets callers check and assign in one expression, as the Joiner
        // builder does.
        return reference;
    }

    /**
     * Ensures that an object reference passed as a parameter to the calling method is not null.
     *
     * @param reference    an object reference
     * @param errorMessage the exception message to use if the check fails
     * @param messageArgs  the arguments for the message
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is {@code null}
     */
    public static <T> T checkNotNull(final T reference, final String errorMessage, final Object... messageArgs) {
        if (reference == null) {
            throw new NullPointerException(Preconditions.format(errorMessage, messageArgs));
        }
        return reference;
    }

    /**
     * Ensures that no item in an array is a {@code null} reference.
     *
     * @throws NullPointerException if any item in the array is {@code null}
     */
    public static <T> void checkForNulls(T... items) {
        for (int idx = 0; idx < items.length; idx++) {
            // The index is zero based: a null third item gives "item at position<2> is null".
            checkNotNull(items[idx], "item at position<%s> is null", idx);
        }
    }

    /**
     * Ensures the truth of an expression involving the state of {@code this} object.
     *
     * @param expression a boolean expression
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(final Boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Ensures the truth of an expression involving the state of {@code this} object.
     *
     * @param expression  a boolean expression
     * @param message     the exception message to use if the check fails
     * @param messageArgs the arguments for the message
     * @throws IllegalStateException if {@code expression} is false
     */
    public static void checkState(final Boolean expression, final String message, final Object... messageArgs) {
        if (!expression) {
            throw new IllegalStateException(Preconditions.format(message, messageArgs));
        }
    }


    public static <T> T[] checkDoesNotContainNull(final T... reference) {
        // A null array itself is rejected before any item is looked at.
        Preconditions.checkNotNull(reference);
        for (int idx = 0; idx < reference.length; idx++) {
            Preconditions.checkNotNull(reference[idx], "item at position:(%idx) is null", idx);
        }
        return reference;
    }

    /**
     * Builds the message for the 'check' methods above that take a {@code String} parameter.
     * If the template contains {@code %s} it is formatted using
     * {@link java.lang.String#format(String, Object[])}; otherwise the arguments are appended
     * to the template, comma separated, in square brackets.
     *
     * @param template the format specifier
     * @param args     0 or more args for the message
     * @return the message, or an empty string if the template is null or empty
     */
    private static String format(final String template, final Object... args) {

        // A null or empty template yields an empty message whatever the arguments.
        if (template == null || template.isEmpty()) {
            return "";
        }

        // Without a %s the template never reaches String.format, so other specifiers stay literal:
        // template "count %d" with argument 5 gives "count %d [5]".
        if (!template.contains("%s")) {
            StringBuilder result = new StringBuilder().append(template).append(" [");
            // Arguments are comma separated without spaces; for args 3 and 4 the message is "bad
            // value [3,4]", and with no args it ends in " []".
            result.append(new Joiner.Builder(",").build().join(args)).append("]");
            return result.toString();
        }

        return String.format(template, args);
    }

}
