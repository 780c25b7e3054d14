/*
 * Stand-in for a point of interest tapped on the Baidu map (com.baidu.mapapi.map.MapPoi). The
 * stand-in map has no points of interest, so none is ever made.
 */
package com.baidu.mapapi.map;

public class MapPoi {
}
