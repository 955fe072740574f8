/*
 * Builds a tree of Node objects from an XML stream by walking pull-parser events in a single pass.
 * The first parse creates a namespace-aware parser and hands it to the second parse. That method
 * keeps a cursor node: START_TAG creates a node under it and moves down, END_TAG moves it back to
 * the parent, and TEXT sets the cursor's value. The first element becomes the returned root, and
 * any failure is rethrown as ParserException.
 */
package com.zaltatro.cast.linkcommon.cybergarage.xml.parser;

import com.zaltatro.cast.common.ContextManager;
import com.zaltatro.cast.linkcommon.cybergarage.xml.Node;
import com.zaltatro.cast.linkcommon.cybergarage.xml.Parser;
import com.zaltatro.cast.linkcommon.cybergarage.xml.ParserException;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserFactory;

public class XmlPullParser extends Parser {
   private static final String TAG = "XmlPullParser";

   public XmlPullParser(ContextManager.CastContext context) {
      super(context);
   }

   @Override
   public Node parse(InputStream in) throws ParserException {
      try {
         // Create a new pull parser
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         // Namespace awareness makes getPrefix and getName return the prefix and the local name
         // separately, so the START_TAG branch below can rebuild the qualified name.
         factory.setNamespaceAware(true);
         org.xmlpull.v1.XmlPullParser xpp = factory.newPullParser();
         // Any exception from factory setup or parsing is wrapped once here, so callers only
         // handle ParserException.
         return parse(xpp, in);
      } catch (Exception e) {
         throw new ParserException(e);
      }
   }

   public Node parse(org.xmlpull.v1.XmlPullParser xpp, InputStream in)
         throws ParserException {
      try {
         // rootNode keeps the first element seen; curNode is the open element that new children
         // and text attach to.
         Node rootNode = null;
         Node currentNode = null;
         Node curNode = null;

         // Set the specified InputStream as the input for
         // the specified XmlPullParser
         xpp.setInput(in, null);
         // The loop ends only on END_DOCUMENT, and the result is the root even when nested
         // elements follow it.
         int eventType = xpp.getEventType();

         while (eventType != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case org.xmlpull.v1.XmlPullParser.START_TAG:
               currentNode = new Node();
               String prefix = xpp.getPrefix();
               String name = xpp.getName();
               StringBuffer rawNameBuf = new StringBuffer();
               if (prefix != null && prefix.length() > 0) {
                  rawNameBuf.append(prefix);
                  rawNameBuf.append(":");
               }
               if (name != null && name.length() > 0)
                  rawNameBuf.append(name);
               // For prefix "s" and name "Envelope" the stored name is "s:Envelope"; with an empty
               // prefix it is just "Envelope".
               currentNode.setName(rawNameBuf.toString());
               int attributeCount = xpp.getAttributeCount();
               for (int n = 0; n < attributeCount; n++) {
                  currentNode.setAttribute(xpp.getAttributeName(n),
                        xpp.getAttributeValue(n));
               }
               // With no open element, the new node is not attached to anything and only becomes
               // the root if none exists yet.
               if (curNode != null)
                  curNode.addNode(currentNode);
               if (rootNode == null)
                  rootNode = currentNode;
               curNode = currentNode;
               break;

            case org.xmlpull.v1.XmlPullParser.END_TAG:
               // Steps back to the enclosing element so the next sibling attaches under it rather
               // than under the closed one.
               curNode = curNode.getParentNode();
               break;

            case org.xmlpull.v1.XmlPullParser.TEXT:
               String value = xpp.getText();
               // Text that arrives while no element is open is dropped.
               if (value != null && curNode != null)
                  curNode.setValue(value);
               break;
            }
            eventType = xpp.next();
         }
         return rootNode;
      } catch (Exception e) {
         throw new ParserException(e);
      }
   }
}
