package com.example.dell.xiaoyu.ui.Activity.family.event;

/**
 * EventBus message about the user's families: the action taken ("update", "delete", ...).
 */
public class FamilyEvent {
    private final String action;

    public FamilyEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getTag() {
        return action;
    }
}
