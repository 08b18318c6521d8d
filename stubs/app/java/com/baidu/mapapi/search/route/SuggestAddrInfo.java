// Plain stand-in for the Baidu Map SDK (com.baidu.mapapi), which cannot run here (native map
// renderer and Baidu web services), written from the app's calls: address suggestions for an
// ambiguous route search (this stand-in never has any).
package com.baidu.mapapi.search.route;

public class SuggestAddrInfo {
}
