/*
 * Stand-in for the Cling UPnP library (org.fourthline.cling), which no registry here serves: only
 * the members the project calls.
 */
package org.fourthline.cling.model.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An action of a service, with the names of its input and output arguments in order. */
public class Action<S extends Service> {
    private final String name;
    private final List<String> inputArguments;
    private final List<String> outputArguments;
    private S service;

    public Action(String name, List<String> inputArguments, List<String> outputArguments) {
        this.name = name;
        this.inputArguments = new ArrayList<>(inputArguments);
        this.outputArguments = new ArrayList<>(outputArguments);
    }

    public String getName() {
        return name;
    }

    public List<String> getInputArguments() {
        return Collections.unmodifiableList(inputArguments);
    }

    public List<String> getOutputArguments() {
        return Collections.unmodifiableList(outputArguments);
    }

    public S getService() {
        return service;
    }

    void setService(S service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return "(Action) " + name;
    }
}
