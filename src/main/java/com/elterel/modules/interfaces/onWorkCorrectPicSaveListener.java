/*
 * Callback interface with a single method that receives a new file path as a string.
 */
package com.elterel.modules.interfaces;

public interface onWorkCorrectPicSaveListener {
    void onWorkCorrectPicSave(String newPath);
}
