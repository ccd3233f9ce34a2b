// Stand-in for the Baidu map SDK's Overlay, which no registry serves; the base of what a MapView shows.
package com.baidu.mapapi.map;

public class Overlay {
}
