/*
 * Groups error codes and HTTP status codes as static int fields; they are not final, so any code
 * can reassign them.
 */
package com.telvolor.speed.advanced.gamebooster.util;

public class Constants
{
    // Error defaults
    public static int ERROR_GENERIC = -9999;
    public static int ERROR_TIMEOUT = -9996;
    public static int ERROR_NETWORK = -9997;
    public static int ERROR_PARSE = -9995;
    /**
     * Copied once when the class is initialised, so later changes to ERROR_GENERIC do not change
     * it.
     */
    public static int ERROR_DEFAULT = ERROR_GENERIC;

    public static int HTTP_OK = 200;
    public static int HTTP_NOT_FOUND = 404;
    public static int HTTP_UNAUTHORIZED = 401;
    public int defaultError = ERROR_TIMEOUT;
}
