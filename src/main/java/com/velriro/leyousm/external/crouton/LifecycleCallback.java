/*
 * Callback pair signalling when something is shown and when it is removed.
 */
package com.velriro.leyousm.external.crouton;

public interface LifecycleCallback {

    void onDisplayed();

    void onRemoved();
}
