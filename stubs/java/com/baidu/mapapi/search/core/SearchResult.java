package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search.core): SearchResult, the base of
 * search results with their error code.
 */
public class SearchResult {

    public ERRORNO error;

    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR}
}
