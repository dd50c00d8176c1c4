package com.weltazo.em;

/** Currency a purchase was paid in. */
public enum TypeVirtualCurrency {
    USD, CNY, OTHER
}
