package com.dropbox.mfsdk.analytics;

import java.util.HashSet;

/**
 * The order ids whose purchase was tracked, kept in the prefs.
 */
public class PayEventSet<E> extends HashSet<E> {
}
