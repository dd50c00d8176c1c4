/*
 * Describes a ticket category as a tree, with each node listing nodes of the same type in child.
 * The class is Serializable, so a whole subtree can be passed along as one value.
 */
package com.dalnovo.model;

import java.io.Serializable;
import java.util.List;

/**
 * A ticket category: a node with children, or a leaf that has a form.
 */
public class TicketModle implements Serializable {
    private String id;
    private String pid;
    private String quest_id_text;
    /**
     * A public field with no accessor, and it is serialized along with the rest of the node.
     */
    public boolean isAdd;
    /**
     * Nested nodes of the same type; the list may be null when a node has no entries.
     */
    private List<TicketModle> child;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getQuest_id_text() {
        return quest_id_text;
    }

    public void setQuest_id_text(String quest_id_text) {
        this.quest_id_text = quest_id_text;
    }

    public List<TicketModle> getChild() {
        return child;
    }

    public void setChild(List<TicketModle> child) {
        this.child = child;
    }
}
