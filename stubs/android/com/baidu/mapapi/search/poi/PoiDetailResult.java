// Stand-in for the Baidu search SDK's PoiDetailResult. The app asks for no such search, so the stand-in
// PoiSearch makes none; the type is only named by the listener.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
