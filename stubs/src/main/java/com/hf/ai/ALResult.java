// Stand-in for the HF face SDK (vendor library, not served here): the state of an action-liveness check.
package com.hf.ai;

public class ALResult {

    public enum ActionLivenessStatus { DETECTING, SUCCESS, FAILED }

    private final ActionLivenessType type;
    private final ActionLivenessStatus status;
    private final DFace face;

    public ALResult(ActionLivenessType type, ActionLivenessStatus status, DFace face) {
        this.type = type;
        this.status = status;
        this.face = face;
    }
}
