// Stand-in for the Facebook SDK's FacebookAuthorizationException (the stand-in's logins never fail).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
