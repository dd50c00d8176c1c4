package com.beltevik.sdk.usercenter.widget.support.v4.database;

import android.text.TextUtils;

/**
 * Some SQLite related text utilities.
 */
public final class DatabaseUtilsCompat {
    // Cannot be instantiated
    private DatabaseUtilsCompat() { }

    /**
     * Returns a new array containing the contents of {@code originalValues} with {@code
     * newValues} appended.
     */
    public static String[] appendSelectionArgs(String[] originalValues,
            String[] newValues) {
        // A null or empty original returns newValues itself, not a copy. Otherwise newValues must
        // be non-null, or reading its length throws.
        if (originalValues == null || originalValues.length == 0) {
            return newValues;
        }
        String[] result = new String[originalValues.length + newValues.length ];
        System.arraycopy(originalValues, 0, result, 0, originalValues.length);
        System.arraycopy(newValues, 0, result, originalValues.length, newValues.length);
        return result;
    }

    /**
     * Concatenates two SQL WHERE clauses, handling empty or null values.
     * @param a first clause
     * @param b second clause
     * @return concatenated clause, or empty or null if both clauses are empty or null
     */
    public static String concatenateWhere(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        // Each side is parenthesised so an OR inside one clause cannot bind across the AND.
        return "(" + a + ") AND (" + b + ")";
    }
}
