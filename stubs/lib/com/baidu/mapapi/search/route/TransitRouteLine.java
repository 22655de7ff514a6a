/* Stand-in for the Baidu map SDK's TransitRouteLine: a planned transit route. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class TransitRouteLine extends RouteLine {
}
