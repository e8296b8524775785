package com.fenterel.killua.net.model;

import java.util.List;

/**
 * Plain holder. getEntries returns the same list reference that setEntries stored, so changes made
 * through either side are shared.
 */
public class ProductCatalog {
    private String name;
    private String code;
    private String label;
    private List<OrderItem> entries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<OrderItem> getEntries() {
        return entries;
    }

    public void setEntries(List<OrderItem> entries) {
        this.entries = entries;
    }
}
