package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.geocode): ReverseGeoCodeResult.
 * Only its type is used (the app never asks for a reverse geocode).
 */
public class ReverseGeoCodeResult extends SearchResult {
}
