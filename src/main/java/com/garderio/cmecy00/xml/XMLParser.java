package com.garderio.cmecy00.xml;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a dress-up XML into its DataNode list with XMLHandler.
 */
public class XMLParser {
    public static ArrayList<DataNode> parse(InputStream in) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // XMLHandler matches on localName, which only a namespace-aware parser fills in.
        factory.setNamespaceAware(true);
        XMLHandler handler = new XMLHandler();
        factory.newSAXParser().parse(in, handler);
        in.close();
        return handler.getDataList();
    }
}
