package com.weltazo.em;

/** Kind of a consumed virtual item. */
public enum TypeVirtualItem {
    PROP, EQUIPMENT, OTHER
}
