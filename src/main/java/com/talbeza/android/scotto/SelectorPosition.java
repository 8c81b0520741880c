/*
 * Four mode selector positions, left to right, used with highlightModeButton.
 */
package com.talbeza.android.scotto;

public enum SelectorPosition {
    LEFT, CENTER_LEFT, CENTER_RIGHT, RIGHT;
}
