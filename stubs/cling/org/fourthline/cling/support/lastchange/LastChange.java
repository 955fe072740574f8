/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.support.lastchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.fourthline.cling.transport.Http;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** A LastChange event: per instance id, the variables it changed. */
public class LastChange {
    private final Map<Integer, List<EventedValue<?>>> instances = new LinkedHashMap<>();

    public LastChange(LastChangeParser parser, String xml) throws IOException {
        Document document = Http.parse(xml);
        NodeList ids = document.getElementsByTagNameNS("*", "InstanceID");
        for (int i = 0; i < ids.getLength(); i++) {
            Element instance = (Element) ids.item(i);
            List<EventedValue<?>> values = new ArrayList<>();
            NodeList children = instance.getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                Node child = children.item(j);
                if (child instanceof Element) {
                    String name = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
                    EventedValue<?> value = parser.createValue(name, ((Element) child).getAttribute("val"));
                    if (value != null) {
                        values.add(value);
                    }
                }
            }
            instances.put(Integer.parseInt(instance.getAttribute("val").trim()), values);
        }
    }

    /** The value of that type for the instance, or null when the event did not change it. */
    public <EV extends EventedValue<?>> EV getEventedValue(int instanceID, Class<EV> type) {
        List<EventedValue<?>> values = instances.get(instanceID);
        if (values != null) {
            for (EventedValue<?> value : values) {
                if (type.isInstance(value)) {
                    return type.cast(value);
                }
            }
        }
        return null;
    }
}
