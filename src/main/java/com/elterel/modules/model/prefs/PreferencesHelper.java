/*
 * Stored settings read and written in pairs: a track id and a face-activated flag.
 */
package com.elterel.modules.model.prefs;

/**
 * The modules' stored settings.
 */
public interface PreferencesHelper {

    int getTrackIdSP();

    void setTrackIdSP(int trackId);

    boolean getIsFaceActivateSP();

    void setIsFaceActivateSP(boolean activated);
}
