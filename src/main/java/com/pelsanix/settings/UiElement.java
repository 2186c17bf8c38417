package com.pelsanix.settings;

import java.io.Serializable;

/**
 * One settings element declared by the renderer. Settings saves the whole array to files/state,
 * so it is Serializable; only mVal changes after construction.
 */
final class UiElement implements Serializable {
    enum UiType { Button, CheckBox, SeekBar, ComboBox, ColorPicker }
    
    final UiType type;
    /**
     * options[0] names the label's string resource; for combo boxes the rest name the choices.
     */
    final String[] options;
    final int mId;
    int mVal;
    final int min;
    final int max;
    final boolean mIsPaid;
    
    
    UiElement(UiType type, String[] options, int id, int value, int min, int max, boolean isPaid) {
        this.type = type;
        this.options = options;
        this.mId = id;
        this.mVal = value;
        this.min = min;
        this.max = max;
        this.mIsPaid = isPaid;
    }
}
