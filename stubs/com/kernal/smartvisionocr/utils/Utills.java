// Stand-in for the Kernal SmartVision OCR SDK (com.kernal.smartvisionocr), a device SDK: keeps the
// template configuration file in the app's files directory. The built-in configuration holds one
// template, the VIN code.
package com.kernal.smartvisionocr.utils;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * File format: {@code <templates><template type name selected><field name type ocrId leftPointX
 * leftPointY width height/></template></templates>}.
 */
public final class Utills {

    private static final String TAG = "Utills";
    private static final String CONFIG_FILE = "appTemplateConfig.xml";

    /** The configuration shipped with the engine: a VIN strip across the middle of the frame. */
    private static final String DEFAULT_CONFIG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<templates>"
            + "<template type=\"SV_ID_VIN_MOBILE\" name=\"VIN码\" selected=\"false\">"
            + "<field name=\"VIN码\" type=\"1\" ocrId=\"SV_ID_VIN_MOBILE\""
            + " leftPointX=\"0.1\" leftPointY=\"0.4\" width=\"0.8\" height=\"0.2\"/>"
            + "</template>"
            + "</templates>";

    private Utills() {
    }

    /** Writes the built-in configuration to the files directory unless a copy is already there. */
    public static void copyFile(Context context) {
        File file = new File(context.getFilesDir(), CONFIG_FILE);
        if (file.exists()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(DEFAULT_CONFIG.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(TAG, "Can not write " + file, e);
        }
    }

    /**
     * Reads a configuration: the copy {@code fileName} in the files directory when
     * {@code fromFilesDir}, else the built-in one. A missing or broken file gives no templates.
     */
    public static KernalLSCXMLInformation parseXmlFile(Context context, String fileName, boolean fromFilesDir) {
        KernalLSCXMLInformation info = new KernalLSCXMLInformation();
        XmlPullParser parser = Xml.newPullParser();
        InputStream in = null;
        try {
            if (fromFilesDir) {
                File file = new File(context.getFilesDir(), fileName);
                if (!file.exists()) {
                    return info;
                }
                in = new FileInputStream(file);
                parser.setInput(in, "UTF-8");
            } else {
                parser.setInput(new StringReader(DEFAULT_CONFIG));
            }
            List<KernalLSCXMLInformation.FieldType> fields = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("template".equals(parser.getName())) {
                    KernalLSCXMLInformation.Template template = new KernalLSCXMLInformation.Template();
                    template.templateType = parser.getAttributeValue(null, "type");
                    template.templateName = parser.getAttributeValue(null, "name");
                    template.isSelected = Boolean.parseBoolean(parser.getAttributeValue(null, "selected"));
                    info.template.add(template);
                    fields = new ArrayList<>();
                    info.fieldType.put(template.templateType, fields);
                } else if ("field".equals(parser.getName()) && fields != null) {
                    KernalLSCXMLInformation.FieldType field = new KernalLSCXMLInformation.FieldType();
                    field.name = parser.getAttributeValue(null, "name");
                    field.type = Integer.parseInt(parser.getAttributeValue(null, "type"));
                    field.ocrId = parser.getAttributeValue(null, "ocrId");
                    field.leftPointX = Float.parseFloat(parser.getAttributeValue(null, "leftPointX"));
                    field.leftPointY = Float.parseFloat(parser.getAttributeValue(null, "leftPointY"));
                    field.width = Float.parseFloat(parser.getAttributeValue(null, "width"));
                    field.height = Float.parseFloat(parser.getAttributeValue(null, "height"));
                    fields.add(field);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Can not read " + fileName, e);
            return new KernalLSCXMLInformation();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return info;
    }

    /** Writes the configuration, selection included, to {@code fileName} in the files directory. */
    public static void updateXml(Context context, KernalLSCXMLInformation info, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", null);
            xml.startTag(null, "templates");
            for (KernalLSCXMLInformation.Template template : info.template) {
                xml.startTag(null, "template");
                xml.attribute(null, "type", template.templateType);
                xml.attribute(null, "name", template.templateName == null ? "" : template.templateName);
                xml.attribute(null, "selected", String.valueOf(template.isSelected));
                List<KernalLSCXMLInformation.FieldType> fields = info.fieldType.get(template.templateType);
                if (fields != null) {
                    for (KernalLSCXMLInformation.FieldType field : fields) {
                        xml.startTag(null, "field");
                        xml.attribute(null, "name", field.name);
                        xml.attribute(null, "type", String.valueOf(field.type));
                        xml.attribute(null, "ocrId", field.ocrId);
                        xml.attribute(null, "leftPointX", String.valueOf(field.leftPointX));
                        xml.attribute(null, "leftPointY", String.valueOf(field.leftPointY));
                        xml.attribute(null, "width", String.valueOf(field.width));
                        xml.attribute(null, "height", String.valueOf(field.height));
                        xml.endTag(null, "field");
                    }
                }
                xml.endTag(null, "template");
            }
            xml.endTag(null, "templates");
            xml.endDocument();
        } catch (IOException e) {
            Log.w(TAG, "Can not write " + file, e);
        }
    }
}
