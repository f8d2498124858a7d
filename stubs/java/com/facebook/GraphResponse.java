// Stand-in for the Facebook SDK's GraphResponse (not served here): only its type is used.
package com.facebook;

public class GraphResponse {
}
