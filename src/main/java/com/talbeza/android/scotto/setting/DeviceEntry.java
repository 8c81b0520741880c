/*
 * Name and address of one discovered device; a tap on the list matches these entries by address.
 */
package com.talbeza.android.scotto.setting;

class DeviceEntry {
    public String name;
    public String address;
}
