// Stand-in for the Facebook SDK's FacebookException (the stand-in's logins and dialogs never fail).
package com.facebook;

public class FacebookException extends RuntimeException {
}
