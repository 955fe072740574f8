/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.controlpoint;

import java.io.IOException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.transport.Http;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sends one action invocation as a SOAP request to the service's control URL, then calls success
 * with the output values, or failure with the reply's status and a message.
 */
public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    @Override
    public void run() {
        // Run directly, this stub posts the SOAP request itself without any control point; Cling's
        // own ActionCallback throws IllegalStateException when it is run this way for a remote
        // service without a control point set.
        Action<?> action = actionInvocation.getAction();
        Service<?, ?> service = action.getService();
        String serviceType = service.getServiceType().toString();
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
                .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
                .append("<u:").append(action.getName()).append(" xmlns:u=\"").append(serviceType).append("\">");
        for (String name : action.getInputArguments()) {
            Object value = actionInvocation.getInput(name) == null ? null : actionInvocation.getInput(name).getValue();
            body.append('<').append(name).append('>').append(Http.escape(value == null ? "" : value.toString()))
                    .append("</").append(name).append('>');
        }
        body.append("</u:").append(action.getName()).append("></s:Body></s:Envelope>");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("CONTENT-TYPE", "text/xml; charset=\"utf-8\"");
        headers.put("SOAPACTION", "\"" + serviceType + "#" + action.getName() + "\"");
        Http.Message response;
        try {
            URL url = service.getControlURL();
            response = Http.request("POST", url, headers, body.toString());
        } catch (IOException e) {
            actionInvocation.setFailure(e.toString());
            failure(actionInvocation, new UpnpResponse(0, "no response"), "Connection error: " + e.getMessage());
            return;
        }
        UpnpResponse status = new UpnpResponse(response.status(), response.startLine);
        try {
            Document document = Http.parse(response.body);
            if (status.isFailed()) {
                String code = Http.text(document, "errorCode");
                String description = Http.text(document, "errorDescription");
                String message = "Error: " + description + " (" + code + ")";
                actionInvocation.setFailure(message);
                failure(actionInvocation, status, message);
                return;
            }
            Element result = Http.first(document, action.getName() + "Response");
            if (result != null) {
                NodeList children = result.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node child = children.item(i);
                    if (child instanceof Element) {
                        String name = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
                        actionInvocation.setOutput(name, child.getTextContent());
                    }
                }
            }
        } catch (IOException e) {
            actionInvocation.setFailure(e.toString());
            failure(actionInvocation, status, "Error: " + e.getMessage());
            return;
        }
        success(actionInvocation);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
