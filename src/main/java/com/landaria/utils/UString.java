package com.landaria.utils;

public class UString
{
    /**
     * The simple name has no package or outer class.
     */
    public static String makeTag(Class<?> cls)
    {
        return cls.getSimpleName();
    }

    /**
     * False for null, empty and whitespace-only strings.
     */
    public static boolean stringExists(String string)
    {
        return string != null && !string.trim().isEmpty();
    }
}
