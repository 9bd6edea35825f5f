// Stand-in for the AMap search SDK (com.amap.api.services.route.DrivePath): written from the app's calls only.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
    private final List<DriveStep> steps;

    public DrivePath(List<DriveStep> steps) {
        this.steps = steps;
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
