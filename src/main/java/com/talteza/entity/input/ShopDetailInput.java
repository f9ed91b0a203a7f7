/*
 * Detail lookup by id, house type and personal flag. toString prints every field and quotes
 * sessionId, so a null id shows as 'null'.
 */
package com.talteza.entity.input;

public class ShopDetailInput {

    public int id;
    public int houseType;
    public int personal;
    public String sessionId;

    @Override
    public String toString() {
        return "ShopDetailInput{" +
                "id=" + id +
                ", houseType=" + houseType +
                ", personal=" + personal +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
