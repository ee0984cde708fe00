// Stand-in for the YM vehicle-licence picture OCR SDK (com.ym.vehicle), a device SDK: there is no
// recognition engine here, so every picture is answered with the "not recognised" state.
package com.ym.vehicle.ocr;

import android.content.Context;

import com.ym.vehicle.vo.VehicleInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OcrEngine {

    /** Reads a vehicle licence from the picture; throws when the file cannot be read. */
    public VehicleInfo getVehicleInfo(Context context, String imagePath) throws IOException {
        File file = new File(imagePath);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(imagePath);
        }
        VehicleInfo info = new VehicleInfo();
        info.setYMRecognState(VehicleInfo.STATE_NOT_RECOGNIZED);
        return info;
    }
}
