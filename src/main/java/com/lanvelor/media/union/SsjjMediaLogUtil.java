package com.lanvelor.media.union;

import com.lanvelor.tw.union.SsjjTwUnionLogcatUtil;

/**
 * The media SDK's log, the same as SsjjTwUnionLogcatUtil (tag "TwMediaSdk"): i(String) is inherited.
 */
public class SsjjMediaLogUtil extends SsjjTwUnionLogcatUtil {
}
