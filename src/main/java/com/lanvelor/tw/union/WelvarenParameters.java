/*
 * Keeps keys and values in two parallel lists that add grows together, so index i of each list
 * forms one pair; duplicate keys are kept as separate pairs.
 */
package com.lanvelor.tw.union;

import java.util.ArrayList;

/**
 * Request parameters, kept in the order they were added.
 */
public class WelvarenParameters {
	private ArrayList<String> mKeys = new ArrayList<String>();
	private ArrayList<String> mValues = new ArrayList<String>();

	public void add(String key, String value) {
		mKeys.add(key);
		mValues.add(value);
	}

	public String getKey(int location) {
		return mKeys.get(location);
	}

	public String getValue(int location) {
		return mValues.get(location);
	}

	public int size() {
		return mKeys.size();
	}
}
