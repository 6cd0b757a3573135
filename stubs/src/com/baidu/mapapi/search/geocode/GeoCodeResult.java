// Stand-in for the Baidu search SDK's GeoCodeResult (address to position). The app never asks
// for one; it only reads error in its listeners.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
