package com.gardalia.thermomeater.view.model;

/**
 * Interface which listens time selection
 */

public interface TimeSelectionListener {

    /**
     * Called when user sets from UI
     */
    void onTimeSet(int hour, int mins);
}
