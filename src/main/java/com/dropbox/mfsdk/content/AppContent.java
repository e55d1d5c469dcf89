/*
 * Static currency, plus notice text and link that start empty.
 */
package com.dropbox.mfsdk.content;

public class AppContent {
    public static String currency = "USD";
    public static String content = "";
    public static String href = "";
}
