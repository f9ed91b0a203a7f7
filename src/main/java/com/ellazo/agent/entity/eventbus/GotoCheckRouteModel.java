/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.ellazo.agent.entity.eventbus;

public class GotoCheckRouteModel {
}
