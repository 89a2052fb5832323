/*
 * Single-method callback that hands an int network state to implementers.
 */
package com.melvetix.note.custominterface;

public interface NetEvent {
    void onNetChange(int netState);
}
