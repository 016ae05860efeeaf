package com.lanvelor.tw.listener;

/**
 * Passed with SsjjTwUnionSDK.pay. The iStar channel finishes the purchase on its own pages and
 * reports no result back, so no method is called on it.
 */
public interface SsjjTwUnionPayListener {
}
