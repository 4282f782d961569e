package com.talrinor.maframe;

import java.io.Serializable;

/**
 * Replacement for the UI data class of the talrinor library that the vendored
 * com.talrinor.wepay.ui.fragment.BaseActivity uses; BaseActivity keeps it in the saved instance
 * state, so it is Serializable. Subclasses carry a screen's data.
 */
public class UIData implements Serializable {
    private static final long serialVersionUID = 1L;
}
