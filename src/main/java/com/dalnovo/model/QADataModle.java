/*
 * A node of the help tree, Serializable so that lists of nodes can pass through fragment
 * arguments. A null or empty child list makes the node an article, which is opened by its id.
 */
package com.dalnovo.model;

import java.io.Serializable;
import java.util.List;

/**
 * A help category (with child entries) or a help article (no children).
 */
public class QADataModle implements Serializable {
    private String id;
    private String title;
    private List<QADataModle> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<QADataModle> getChild() {
        return child;
    }

    public void setChild(List<QADataModle> child) {
        this.child = child;
    }
}
