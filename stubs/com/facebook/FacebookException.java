// Stand-in for the Facebook SDK's FacebookException (not served): a failed Facebook call.
package com.facebook;

public class FacebookException extends RuntimeException {
}
