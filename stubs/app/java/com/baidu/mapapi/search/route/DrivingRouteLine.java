// Plain stand-in for the Baidu Map SDK (com.baidu.mapapi), which cannot run here (native map
// renderer and Baidu web services), written from the app's calls: a driving route; RoutePlanSearch
// makes one step per leg between consecutive nodes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    private List<RouteNode> wayPoints;

    /** The pass-by nodes of the route. */
    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<RouteNode> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public static class DrivingStep extends RouteStep {

        private RouteNode entrance;
        private RouteNode exit;
        private int direction;
        private String instructions;
        private int[] trafficList;

        public RouteNode getEntrance() {
            return entrance;
        }

        public void setEntrance(RouteNode entrance) {
            this.entrance = entrance;
        }

        public RouteNode getExit() {
            return exit;
        }

        public void setExit(RouteNode exit) {
            this.exit = exit;
        }

        /** Heading at the start of the step, degrees clockwise from north. */
        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public String getInstructions() {
            return instructions;
        }

        public void setInstructions(String instructions) {
            this.instructions = instructions;
        }

        /** Traffic state per segment; none is known here. */
        public int[] getTrafficList() {
            return trafficList;
        }

        public void setTrafficList(int[] trafficList) {
            this.trafficList = trafficList;
        }
    }
}
