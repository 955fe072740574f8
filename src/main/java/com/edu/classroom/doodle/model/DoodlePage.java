/*
 * Represents one board page keyed by a string, holding its actions in insertion order plus a
 * display name, an order number and a count. Pages sort and compare equal by order alone, so two
 * pages with different keys but the same order are equal.
 */
package com.edu.classroom.doodle.model;

import com.edu.classroom.doodle.model.action.BaseAction;

import java.util.LinkedList;
import java.util.List;

public class DoodlePage implements Comparable {
    private String key;
    private String name;
    private int order;
    private int count;
    private List<BaseAction> actions; //存放白板上所有的action

    public String getKey() {
        return key;
    }

    /**
     * Returns the live list, so edits made by callers change the page itself.
     */
    public List<BaseAction> getActions() {
        return this.actions;
    }

    public String getName() {
        return this.name;
    }

    public int getOrder() {
        return this.order;
    }

    public int getCount() {
        return this.count;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int compareTo(Object other) {
        // Throws ClassCastException when given anything other than a DoodlePage.
        return compareOrder((DoodlePage) other);
    }

    public DoodlePage(String key) {
        this.key = key;
        this.actions = new LinkedList();
    }

    public DoodlePage() {
        this("#DEFAULT");
    }

    /**
     * Returns -1, 0 or 1; for example, order 2 against order 5 gives -1.
     */
    public int compareOrder(DoodlePage other) {
        if (this.order == other.order)
            return 0;
        if (this.order < other.order)
            return -1;
        else
            return 1;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean equals(Object obj) {
        boolean result;

        if (!(obj instanceof DoodlePage))
            return false;
        result = order == ((DoodlePage) obj).order;
        return result;
    }

    public void addAction(BaseAction action) {
        this.actions.add(action);
    }

    public void setKey(String key) {
        this.key = key;
    }
}
