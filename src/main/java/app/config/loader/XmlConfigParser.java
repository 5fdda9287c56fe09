package app.config.loader;

import android.util.Xml;

import app.text.decode.StringDecoder;
import app.text.decode.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {
    public String lastSource;
    public HashMap<String,String> values;
    public final ArrayList<String> items = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();

    public void parse(String xmlString) {
        // The same source has already been parsed
        if(lastSource != null && lastSource.equals(xmlString)) return;

        values = null;
        items.clear();
        attributeValues.clear();

        XmlPullParser parser = Xml.newPullParser();

        ByteArrayInputStream stringReader = new ByteArrayInputStream(xmlString.getBytes());

        try {
            parser.setInput(stringReader, StringDecoder.decode(new byte[]{}, 140));
            int curEvent = parser.getEventType();

            boolean isMap = false;

            ArrayList<TagAttributes> tagList = null;
            TagAttributes currentTag = null;

            while (curEvent != XmlPullParser.END_DOCUMENT) {
                String name = null;
                switch (curEvent) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (StringDecryptor.decode(new byte[]{}, 143).equals(name)) {
                            tagList = new ArrayList<>();

                        } else if (StringDecoder.decode(new byte[]{}, 36).equals(name)) {
                            tagList = new ArrayList<>();

                        } else if (StringDecoder.decode(new byte[]{}, 156).equals(name)) {
                            tagList = new ArrayList<>();

                        } else if (StringDecoder.decode(new byte[]{}, 66).equals(name)) {
                            tagList = new ArrayList<>();
                        } else if (StringDecoder.decode(new byte[]{}, 214).equals(name)) {
                            tagList = new ArrayList<>();

                        } else if (StringDecryptor.decode(new byte[]{}, 32).equals(name)) {
                            HashMap<String, String> atAttributes = new HashMap<>();
                            for (int i = 0, count = parser.getAttributeCount(); i < count; i++) {
                                String nm = parser.getAttributeName(i);
                                String vl = parser.getAttributeValue(i);
                                atAttributes.put(nm, vl);
                            }
                            currentTag = new TagAttributes(atAttributes);

                        } else if (StringDecryptor.decode(new byte[]{}, 160).equals(name)) {
                            values = new HashMap<>();
                            isMap = true;
                        } else {
                            if(isMap) {
                                // Inside the map element every child is stored as name -> text
                                String text = parser.nextText();
                                values.put(name, text);
                            } else if (StringDecoder.decode(new byte[]{}, 214).equals(name)) {
                                String text = parser.nextText();
                                if (text.length() > 0) {
                                    String[] names = text.split(StringDecoder.decode(new byte[]{}, 230));
                                    if (names.length > 0) {
                                        Collections.addAll(items, names);
                                    }
                                }

                            } else if (StringDecoder.decode(new byte[]{}, 202).equals(name)) {
                                String attribute = parser.getAttributeValue(null, StringDecryptor.decode(new byte[]{}, 89));
                                if (attribute != null) {
                                    attributeValues.add(attribute);
                                }

                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        name = parser.getName();

                        if (StringDecryptor.decode(new byte[]{}, 47).equals(name)) {
                            if (tagList != null) {
                                tagList.add(currentTag);
                            }

                        } else if (StringDecryptor.decode(new byte[]{}, 148).equals(name)) {
                            isMap = false;
                        }
                        break;
                }

                curEvent = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // not marked as parsed, so the same text is parsed again
            lastSource = null;
            return;
        }

        lastSource = xmlString;
    }
}
