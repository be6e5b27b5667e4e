/*
 * Wraps the private "radio" preferences, which store a consent boolean and a string set of
 * favorite names. Every constructor call copies the stored consent into AdManager.adsEnabled, so
 * ads follow it from the first screen on.
 */
package com.talvovan.radio.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ads consent and the favorite stations, by name, in the app's preferences. Screens that
 * show favorites pass true and get them read at once; the consent screens pass false.
 */
public class ConsentManager {
    private static final String CONSENT = "consent";
    private static final String FAVORITES = "favorites";
    private final SharedPreferences preferences;
    /**
     * Null until reload runs, so the favorite methods need a manager built with true, or a reload
     * first.
     */
    private Set<String> favorites;

    public ConsentManager(Context context, boolean favorites) {
        preferences = context.getSharedPreferences("radio", Context.MODE_PRIVATE);
        // Personalised ads are asked for only once consent is stored, also after a restart.
        AdManager.adsEnabled = hasConsent();
        if (favorites) {
            reload();
        }
    }

    public boolean hasConsent() {
        return preferences.getBoolean(CONSENT, false);
    }

    public void acceptConsent() {
        preferences.edit().putBoolean(CONSENT, true).apply();
        AdManager.adsEnabled = true;
    }

    public Set<String> getFavorites() {
        return favorites;
    }

    public boolean isFavorite(String name) {
        return favorites.contains(name);
    }

    /**
     * A set, so adding a name twice stores it once; each change is written straight away with
     * apply.
     */
    public void addFavorite(String name) {
        favorites.add(name);
        saveFavorites();
    }

    public void removeFavorite(String name) {
        favorites.remove(name);
        saveFavorites();
    }

    /** Reads the favorites again, as another screen may have stored new ones. */
    public void reload() {
        // Copied because the set getStringSet returns must not be changed in place.
        favorites = new HashSet<>(preferences.getStringSet(FAVORITES, new HashSet<>()));
    }

    private void saveFavorites() {
        // A new set is stored each time so the preferences see a changed value.
        preferences.edit().putStringSet(FAVORITES, new HashSet<>(favorites)).apply();
    }
}
