// Stand-in for the Baidu search SDK (BaiduLBS), which no registry serves: only the members the overlay utilities call.
package com.baidu.mapapi.search.core;

/**
 * A route from its starting node to its terminal node (the stand-in has no steps between them).
 */
public class RouteLine {

	private final RouteNode starting;
	private final RouteNode terminal;

	protected RouteLine(RouteNode starting, RouteNode terminal) {
		this.starting = starting;
		this.terminal = terminal;
	}

	public RouteNode getStarting() {
		return starting;
	}

	public RouteNode getTerminal() {
		return terminal;
	}
}
