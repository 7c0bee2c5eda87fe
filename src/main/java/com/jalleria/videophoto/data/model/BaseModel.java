/*
 * Gives every subclass Gson JSON output of all its fields, plus Java serialization.
 */
package com.jalleria.videophoto.data.model;

import com.google.gson.Gson;
import java.io.Serializable;

public class BaseModel implements Serializable {

    public String toJson() {
        return new Gson().toJson(this);
    }

}
