/*
 * Upload file categories, each carrying the integer code 1, 2 or 3 in its public value field.
 */
package com.hg.housekeeper.data.model;

public enum UpLoadFileType {
    DRIVING_LICENCE(1),
    VEHICLE_LICENCE(2),
    OTHER(3);

    public int value;
    UpLoadFileType(int i) {
        value = i;
    }
}
