// Stand-in for the Baidu map SDK's BMapManager (SDK not served here): the callers only create it.
package com.baidu.mapapi;

public class BMapManager {
}
