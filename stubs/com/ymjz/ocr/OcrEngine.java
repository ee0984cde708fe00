// Stand-in for the YM driving-licence picture OCR SDK (com.ymjz), a device SDK: there is no
// recognition engine here, so every picture is answered with the "not recognised" state.
package com.ymjz.ocr;

import android.content.Context;

import com.ymjz.vo.JiazInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class OcrEngine {

    /** Reads a driving licence from the picture; throws when the file cannot be read. */
    public JiazInfo getJZInfo(Context context, String imagePath) throws IOException {
        File file = new File(imagePath);
        if (!file.isFile() || !file.canRead()) {
            throw new FileNotFoundException(imagePath);
        }
        JiazInfo info = new JiazInfo();
        info.setYMrecognState(JiazInfo.STATE_NOT_RECOGNIZED);
        return info;
    }
}
