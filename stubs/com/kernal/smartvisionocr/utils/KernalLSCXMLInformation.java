// Stand-in for the Kernal SmartVision OCR SDK (com.kernal.smartvisionocr), a device SDK: the
// recognition templates read from the template configuration file.
package com.kernal.smartvisionocr.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KernalLSCXMLInformation {

    /** A kind of document, e.g. a VIN plate. */
    public static class Template {
        public String templateType;
        public String templateName;
        public boolean isSelected;
    }

    /** One field of a template; the box is given as fractions of the frame's width and height. */
    public static class FieldType {
        public String name;
        public int type;
        public String ocrId;
        public float leftPointX;
        public float leftPointY;
        public float width;
        public float height;
    }

    public List<Template> template = new ArrayList<>();
    /** Fields of each template, by templateType. */
    public HashMap<String, List<FieldType>> fieldType = new HashMap<>();
}
