// Stand-in for the video-meeting vendor SDK (not served, native media engine): the meeting roster reported to listeners.
package com.valvirex.sdk.otf;

import java.util.ArrayList;
import java.util.List;

public class RosterWrapper {
    private final List<Roster> rosters;

    public RosterWrapper(List<Roster> rosters) {
        this.rosters = new ArrayList<>(rosters);
    }

    public List<Roster> getRosters() {
        return rosters;
    }
}
