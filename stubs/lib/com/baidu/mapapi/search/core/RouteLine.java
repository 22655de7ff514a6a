/* Stand-in for the Baidu map SDK's RouteLine: a planned route, known by its start and end. */
package com.baidu.mapapi.search.core;

public class RouteLine {

	private RouteNode starting;
	private RouteNode terminal;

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
}
