/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.action;

import java.util.LinkedHashMap;
import java.util.Map;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;

/** One call of an action: the input values set for it and the output values it returned. */
public class ActionInvocation<S extends Service> {
    private final Action<S> action;
    private final Map<String, ActionArgumentValue> input = new LinkedHashMap<>();
    private final Map<String, ActionArgumentValue> output = new LinkedHashMap<>();
    private String failure;

    public ActionInvocation(Action<S> action) {
        this.action = action;
    }

    public Action<S> getAction() {
        return action;
    }

    public void setInput(String name, Object value) {
        input.put(name, new ActionArgumentValue(name, value));
    }

    public ActionArgumentValue getInput(String name) {
        return input.get(name);
    }

    public Map<String, ActionArgumentValue> getInputMap() {
        return input;
    }

    public void setOutput(String name, Object value) {
        output.put(name, new ActionArgumentValue(name, value));
    }

    public ActionArgumentValue getOutput(String name) {
        return output.get(name);
    }

    public Map<String, ActionArgumentValue> getOutputMap() {
        return output;
    }

    public String getFailure() {
        return failure;
    }

    public void setFailure(String failure) {
        this.failure = failure;
    }
}
