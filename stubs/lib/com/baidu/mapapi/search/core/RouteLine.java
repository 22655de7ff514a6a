/* Stand-in for the Baidu map SDK's RouteLine: a planned route, known by its start and end, its distance (metres) and duration (seconds). */
package com.baidu.mapapi.search.core;

public class RouteLine {

	private RouteNode starting;
	private RouteNode terminal;
	private int distance;
	private int duration;

	public RouteNode getStarting() {
		return starting;
	}

	public void setStarting(RouteNode starting) {
		this.starting = starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}

	public void setTerminal(RouteNode terminal) {
		this.terminal = terminal;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
