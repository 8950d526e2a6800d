// Stand-in for the HF face SDK (vendor library, not served here): the actions of the action-liveness check.
package com.hf.ai;

public enum ActionLivenessType {
    BLINK(0),
    MOUTH(1),
    NOD(2),
    SHAKE(3);

    private final int code;

    ActionLivenessType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
