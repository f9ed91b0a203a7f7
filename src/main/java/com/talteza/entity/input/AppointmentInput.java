/*
 * Appointment request fields: contact details, planned date, time range, record id, house type,
 * session id and free text.
 */
package com.talteza.entity.input;

public class AppointmentInput {
    public String contactName;
    public String contactPhone;
    public String planDate;
    public int rid;
    public int timeRange;
    public int houseType;
    public String sessionId;
    public String content;
}
