/*
 * Wraps an XML node named allowedValue so its text can be read and written: one constructor adopts
 * an existing node, the other builds a new node and stores the given text in it.
 */
package com.zaltatro.cast.linkcommon.cybergarage.upnp;

import com.zaltatro.cast.linkcommon.cybergarage.xml.Node;

public class AllowedValue {
    public static final String ELEM_NAME = "allowedValue";

    private Node allowedValueNode = null;

    public Node getAllowedValueNode() {
        return allowedValueNode;
    }

    /**
     * Reads through the wrapped node, so a null node given to the constructor fails here with a
     * NullPointerException.
     */
    public String getValue() {
        return getAllowedValueNode().getValue();
    }

    public AllowedValue(Node node) {
        allowedValueNode = node;
    }

    public void setValue(String value) {
        getAllowedValueNode().setValue(value);
    }

    public AllowedValue(String value) {
        allowedValueNode = new Node(ELEM_NAME);
        setValue(value);
    }

    public static boolean isAllowedValueNode(Node node) {
        return ELEM_NAME.equals(node.getName());
    }
}
