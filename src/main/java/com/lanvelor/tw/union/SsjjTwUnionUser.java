/*
 * An empty abstract type with no members or behaviour.
 */
package com.lanvelor.tw.union;

public abstract class SsjjTwUnionUser {
}
