/*
 * Stand-in for the Automatic car-account SDK (a sign-in service: no key). It answers "not signed
 * in": getUser fails unless a test sets the user it hands back.
 */
package com.automatic.net.responses;

public class User {
    public String id;
    public String username;
    public String email;
}
