/*
 * Turns an XML document into a list of DataNode objects as a SAX parser calls this handler. Tags
 * read before the first item element set default values. Each item element then starts a new node
 * seeded with those defaults. The text of that item's child tags fills in or overrides fields, and
 * the node is appended when the item closes. The list is only complete after the parse has
 * finished.
 */
package com.garderio.cmecy00.xml;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class XMLHandler extends DefaultHandler {
    // 存放解析出来的数据
    DataNode data;
    /**
     * Grows by one node per closed item, in document order; getDataList hands out this same list.
     */
    ArrayList<DataNode> listNode = new ArrayList<DataNode>();
    /**
     * isStartNode is never reset to false, so header tags that appear after the first <item> are
     * read against itemTags and do not change the defaults.
     */
    Boolean isStartNode = false, edit;
    String item = "item";
    /**
     * Header defaults copied into every new node; they stay 0 if their header tag never appears.
     */
    int type, tips;
    private String tagName = null;
    // The chunks of the current text node.
    private StringBuilder text = new StringBuilder();
    String preurl, nexturl;
    // 头部参数和item参数的标签名
    String[] headerTags = {"type", "preurl", "nexturl", "tips", "edit"};
    /**
     * Array position is the switch case below, so reordering either array changes which field a
     * tag sets.
     */
    String[] itemTags = {"log", "icon", "preurl", "nexturl", "delete"};

    public void startDocument() throws SAXException {

    }

    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // characters() can be called more than once for a single text node, so the chunks are
        // gathered and each call sets the field to the whole text read so far.
        String content = text.append(ch, start, length).toString().trim();
        if (tagName != null) {
            if (!isStartNode) {
                for (int i = 0; i < headerTags.length; ++i) {
                    if (tagName.equals(headerTags[i])) {
                        switch (i) {
                            case 0:
                                // Text is parsed again for each chunk, so a value delivered as "1"
                                // then "2" is set twice and ends as 12.
                                type = Integer.parseInt(content);
                                break;
                            case 1:
                                preurl = content;
                                break;
                            case 2:
                                nexturl = content;
                                break;
                            case 3:
                                tips = Integer.parseInt(content);
                                break;
                            case 4:
                                edit = Boolean.parseBoolean(content);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } else {
                for (int i = 0; i < itemTags.length; ++i) {
                    if (tagName.equals(itemTags[i])) {
                        switch (i) {
                            case 0:
                                data.setLog(content);
                                break;
                            case 1:
                                data.setIcon(content);
                                break;
                            case 2:
                                data.setPreUrl(content);
                                break;
                            case 3:
                                data.setNextUrl(content);
                                break;
                            case 4:
                                boolean value = Boolean.parseBoolean(content);
                                data.setDelete(value);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }

    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Matches on the local name, while tagName keeps the qualified name used by characters.
        if (localName.equals(item)) { 
            // A fresh node per item keeps one item's fields out of the next.
            data = new DataNode();
            data.setType(type);
            data.setPreUrl(preurl);
            data.setNextUrl(nexturl);
            data.setTips(tips);
            data.setEdit(edit);
            isStartNode = true;
        }
        this.tagName = qName;
        // Clearing here keeps earlier text, such as whitespace between tags, out of this element's
        // value.
        text.setLength(0);
    }

    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals(item)) {
            // The node is listed only once all its children have been applied.
            listNode.add(data);
        }

        // With tagName null, characters ignores whitespace after a closing tag, so it cannot
        // overwrite a field.
        this.tagName = null;
    }

    public ArrayList<DataNode> getDataList() {

        return this.listNode;
    }
}
