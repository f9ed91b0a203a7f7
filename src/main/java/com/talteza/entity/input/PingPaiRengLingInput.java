/*
 * Form fields on top of the base input: a list of area strings, image, brand id, user name, mobile
 * and verification code.
 */
package com.talteza.entity.input;

import com.dradebex.library.entity.common.BaseInput;

import java.util.List;

public class PingPaiRengLingInput extends BaseInput {

    /**
     * area : ["0:0:0","0:1:GZS:510111:2:44:4401","1:1:44:0:0:0","1:1:44:0:0:1"]
     * image : image
     * brandId : 1
     * username : 1
     * verCode : vercode
     * mobile : 1
     */

    public List<String> area;
    public String image;
    /**
     * An int that defaults to 0 until a brand is chosen.
     */
    public int brandId;
    public String username;
    public String verCode;
    public String mobile;
}
