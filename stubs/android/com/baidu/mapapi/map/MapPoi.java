// Stand-in for the Baidu map SDK class com.baidu.mapapi.map.MapPoi (the real SDK is native Android code:
// a map renderer that draws points of interest). This map draws none, so none is ever tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
}
