/*
 * Stores two app settings, a track id and a face-activation flag, in one private SharedPreferences
 * file opened from the application context at construction. Each getter reads with a default, and
 * each setter writes through an editor and apply().
 */
package com.elterel.modules.model.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.elterel.modules.component.ApplicationEnum;

import javax.inject.Inject;

public class ImplPreferencesHelper implements PreferencesHelper {
    public static final String SHAREDPREFERENCES_NAME = "elterel_sp";
    private static final String TRACK_ID = "trackID";
    private static final String IS_FACE_ACTIVATE = "is_face_activate";
    private final SharedPreferences mSPrefs;

    @Inject
    public ImplPreferencesHelper() {
        // Needs ApplicationEnum to already hold the application when injection constructs this
        // helper.
        mSPrefs = ApplicationEnum.instance.getApplication()
                .getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public int getTrackIdSP() {
        // Returns 0 when no track id has been stored yet.
        return mSPrefs.getInt(TRACK_ID, 0);
    }

    @Override
    public void setTrackIdSP(int trackId) {
        // apply() writes to disk in the background, but the in-memory value changes at once, so an
        // immediate getTrackIdSP sees the new id.
        mSPrefs.edit().putInt(TRACK_ID, trackId).apply();
    }

    @Override
    public boolean getIsFaceActivateSP() {
        // Returns false until a value has been stored.
        return mSPrefs.getBoolean(IS_FACE_ACTIVATE, false);
    }

    @Override
    public void setIsFaceActivateSP(boolean activated) {
        mSPrefs.edit().putBoolean(IS_FACE_ACTIVATE, activated).apply();
    }
}
