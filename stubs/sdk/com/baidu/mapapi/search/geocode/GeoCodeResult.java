// Stand-in for the Baidu map SDK's GeoCodeResult: the result of an address search (this stand-in makes none).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
