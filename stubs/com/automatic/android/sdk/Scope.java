/*
 * Stand-in for the Automatic car-account SDK (a sign-in service: no key). It answers "not signed
 * in": getUser fails unless a test sets the user it hands back.
 */
package com.automatic.android.sdk;

public enum Scope {
    Public, Trips, VehicleEvents, VehicleProfile, UserProfile, Behavior
}
