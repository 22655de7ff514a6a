/* Stand-in for the Baidu map SDK's WalkingRouteLine: a planned walking route. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class WalkingRouteLine extends RouteLine {
}
