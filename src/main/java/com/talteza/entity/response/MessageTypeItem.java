/*
 * Holds a message category with a name, an image, an int count and a type.
 */
package com.talteza.entity.response;

public class MessageTypeItem {
    public String name;
    public String img;
    public int num;
    public int type;

    /**
     * Builds text such as MessageTypeItem{name='a', img='b', num=3, type=1}, and a null name
     * prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "MessageTypeItem{" +
                "name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", num=" + num +
                ", type=" + type +
                '}';
    }
}
