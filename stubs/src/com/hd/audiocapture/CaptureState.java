// Stand-in for AudioCapture (com.hd.audiocapture), which no registry serves: the states a capture
// reports through its callback.
package com.hd.audiocapture;

public enum CaptureState {
    START, PAUSE, RESUME, STOP, FAILED
}
