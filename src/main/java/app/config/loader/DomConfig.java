package app.config.loader;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DomConfig {
    public final HashMap<String, String> values = new HashMap<>();

    public static DomConfig fromString(String xml) {
        if(TextUtils.isEmpty(xml)) return null;
        DomConfig configDocument = new DomConfig();
        if(configDocument.parse(xml)) {
            return configDocument;
        } else {
            return null;
        }
    }

    public String getValue(String name, String defaultValue) {
        return values.containsKey(name) ? values.get(name) : defaultValue;
    }

    public final boolean parse(String xml) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();

            InputStream is = new ByteArrayInputStream(xml.getBytes());
            Document dom = builder.parse(is);
            Element rootElement = dom.getDocumentElement();
            if (rootElement != null) {
                // Stores the text of each direct child element of the root
                NodeList nodes = rootElement.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    if(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element)node;
                        if(element.getFirstChild() != null) {
                            values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }

            return true;

        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
