/*
 * Holds one static category that outlives any screen and stays null until a category is chosen.
 */
package com.talvovan.radio.application;

import com.talvovan.radio.util.RadioCategory;

/**
 * State shared between screens: CategoryActivity stores the tapped category, MainActivity lists its
 * stations.
 */
public class AppState {
    public static RadioCategory category;
}
