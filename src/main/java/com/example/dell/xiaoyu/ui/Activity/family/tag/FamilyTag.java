/*
 * Holds one family tag's label string, set once at construction.
 */
package com.example.dell.xiaoyu.ui.Activity.family.tag;

public class FamilyTag {
    private String label;

    public FamilyTag(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

}
