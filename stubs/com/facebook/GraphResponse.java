// Stand-in for the Facebook SDK's GraphResponse (not served): the reply to a GraphRequest; the app
// reads only the JSON object handed with it.
package com.facebook;

public class GraphResponse {
}
