/*
 * Names the stages a swing display can be in. CubeRenderer stores one, defaulting to NORMAL.
 */
package com.talbeza.android.scotto.opengl;

public enum SwingPhase {

  ADDRESS,
  TOP,
  IMPACT,
  FOLLOW_END,
  AFTER_IMAGE,
  NORMAL
}
