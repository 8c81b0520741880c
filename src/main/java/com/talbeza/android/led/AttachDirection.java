package com.talbeza.android.led;

/**
 * Four mounting orientations, one for each quarter of a clock face.
 */
public enum AttachDirection{
	TWELVE_OCLOCK,//12時側
	THREE_OCLOCK,//3時側
	SIX_OCLOCK,//6時側
	NINE_OCLOCK,//9時側
}
