// Stand-in for the Facebook SDK 3 Graph response (com.facebook.Response); the code only receives it.
package com.facebook;

public class Response {
}
