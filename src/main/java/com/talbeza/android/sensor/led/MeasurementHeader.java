package com.talbeza.android.sensor.led;

import com.talbeza.android.led.SensorProperties;
import com.talbeza.android.scotto.base.GsgHeader;

/**
 * The device header of one GSG file: led.SensorProperties under the name the store uses.
 */
public class MeasurementHeader extends SensorProperties {

	/** Converts this header into the GsgHeader that is written to the file. */
	public GsgHeader toHeader() {
		return toPropertiesObject();
	}

	/** Sets every field from a GsgHeader read from a file. */
	public void readFrom(GsgHeader header) {
		fromPropertiesObject(header);
	}
}
