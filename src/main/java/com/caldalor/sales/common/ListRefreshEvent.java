package com.caldalor.sales.common;

/**
 * Posted by a contracts page when its list is pulled to refresh.
 */
public class ListRefreshEvent {
}
