/*
 * Rewrites an XML string by parsing it into a W3C DOM, running each handler on every direct child
 * of the document's first node, and serializing the result through CommonUtils.
 * removeUselessAttributes supplies one handler, which strips role and unit attributes. Null input,
 * a parse or configuration failure, and a serialization failure all give null, so callers cannot
 * tell these cases apart.
 */
package com.galtarix.library.communication.device.profile;

import android.util.Log;

import com.galtarix.library.util.CommonUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HwProfileXmlConverter {
    private static final String TAG = HwProfileXmlConverter.class.getSimpleName();

    public static class HwProfileXmlParameter {
        public String LeftTeamName;
        public String RightTeamName;
        public String SetNumberText;
        public Integer SetNumberInteger;
        public Integer RightScore;
        public Integer RightFoul;
        public Integer LeftScore;
        public Integer LeftFoul;
        public List<Integer> Rightimeout;
        public List<Integer> LeftTimeout;
    }

    /**
     * Remove all attributes that `role` and `unit`
     */
    public static String removeUselessAttributes(final String original) {
        // Only direct children of the first node are visited, so role and unit on deeper
        // descendants are kept.
        final List<XmlModifyHandler> xmlModifyHandlers = Arrays.asList(
                new XmlModifyHandler() {
                    @Override
                    public void modify(Node node) {
                        if (node.hasAttributes()) {
                            NamedNodeMap attributes = node.getAttributes();
                            // Each removal is guarded because DOM removeNamedItem throws
                            // NOT_FOUND_ERR when the attribute is absent.
                            if (attributes.getNamedItem("role") != null) {
                                attributes.removeNamedItem("role");
                            }
                            if (attributes.getNamedItem("unit") != null) {
                                attributes.removeNamedItem("unit");
                            }
                        }
                    }
                }
        );

        return modifyXml(original, xmlModifyHandlers);
    }

    public static String modifyXml(final String original, final List<XmlModifyHandler> xmlModifyHandlers) {
        if (original == null) {
            return null;
        }
        // The timing covers parsing and modification only; serialization happens after the second
        // timestamp.
        final long before = System.currentTimeMillis();

        Log.d(TAG, "Origin=\n" + original);

        Document document;
        try {
            // parse the XML as a W3C Document...
            InputSource inputSource = new InputSource(new StringReader(original));

            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputSource);
            // getFirstChild is used rather than the document element, so a comment or processing
            // instruction before the root would be the node whose children are visited. The
            // children include text nodes, which have no attributes and are passed over by the
            // removal handler.
            NodeList childNodes = document.getFirstChild().getChildNodes();
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                // Every handler runs on a child, in list order, before the next child is visited.
                for (XmlModifyHandler xmlModifyHandler : xmlModifyHandlers) {
                    xmlModifyHandler.modify(childNode);
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (ParserConfigurationException e) {
            Log.e(TAG, "", e);
            return null;
        } catch (SAXException e) {
            Log.e(TAG, "", e);
            return null;
        }

        final long after = System.currentTimeMillis();
        Log.d(TAG, "Result time = " + (after - before));

        String result;
        try {
            result = CommonUtils.retrieveXmlString(document);
        } catch (TransformerException e) {
            Log.e(TAG, "", e);
            return null;
        }

        Log.d(TAG, "After=\n" + result);
        return result;
    }

    public static String applyGameState(String original) {
        return null;
    }

    public static HwProfile convertHwProfile(String original) {
        return null;
    }

    /**
     * Being private, this class cannot be extended outside HwProfileXmlConverter, so only handlers
     * built here reach modifyXml.
     */
    private abstract static class XmlModifyHandler {
        public abstract void modify(Node node);
    }
}
