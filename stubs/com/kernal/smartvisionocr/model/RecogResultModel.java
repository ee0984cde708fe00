// Stand-in for the Kernal SmartVision OCR SDK (com.kernal.smartvisionocr), a device SDK: the text
// found for one field of a template, as "name:value".
package com.kernal.smartvisionocr.model;

public class RecogResultModel {
    public String resultValue;
    /** The field's type, as in the template. */
    public int type;
}
